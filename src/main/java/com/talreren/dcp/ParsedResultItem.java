package com.talreren.dcp;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.json.DysFieldNamingPolicy;
import com.talreren.core.json.JsonParserProxy;
import com.talreren.dcp.dataclass.Field;
import com.talreren.dcp.dataclass.Results;

import java.util.HashMap;

/**
 * The fields are decoded from the item's JSON once, at construction. Lookups for names the JSON
 * lacks fall back to the native item.
 */
public class ParsedResultItem extends CapturedResultItem{
    @Override
    protected CppProxy getCppProxy(long cppInstance) {
        return CppProxy.fromHandle(cppInstance);
    }

    /**
     * Both values are cached after the first native call; null means "not fetched yet", so a null
     * native result is fetched again on every call.
     */
    private transient String codeType = null;
    private transient String jsonString = null;
    private final HashMap<String, String> parsedFields;
    private final HashMap<String, Field> fieldsMap;

	public static class CppProxy extends CapturedResultItem.CppProxy{
		static CppProxy fromHandle(long cppInstance) {
			return lookupInstance(cppInstance);
		}

		private static CppProxy lookupInstance(long cppInstance) {
			return (CppProxy)CapturedResultItem.CppProxy.getInstance(cppInstance, CppProxy.class);
		}

		protected CppProxy(long cppInstance){
			super(cppInstance);
		}

		static String callGetCodeType(CppProxy item, long cppInstance) {
			return item.nativeGetCodeType(cppInstance);
		}

		private native String nativeGetCodeType(long cppInstance);

		static String callGetFieldRawValue(CppProxy item, long cppInstance, String fieldName) {
			return item.nativeGetFieldRawValue(cppInstance, fieldName);
		}

		private native String nativeGetFieldRawValue(long cppInstance, String fieldName);

		static String callGetFieldValue(CppProxy item, long cppInstance, String fieldName) {
			return item.nativeGetFieldValue(cppInstance, fieldName);
		}

		private native String nativeGetFieldValue(long cppInstance, String fieldName);

		static String callGetJsonString(CppProxy item, long cppInstance){
			return item.nativeGetJsonString(cppInstance);
		}

		private native String nativeGetJsonString(long cppInstance);
	}

    /**
     * Field initializers have already run when getJsonString is called here, so the fetched JSON
     * stays cached. Both maps are fixed for the item's life.
     */
    private ParsedResultItem(long cppInstance) {
        super(cppInstance);
        Results result = JsonParserProxy.newDefaultProxy(DysFieldNamingPolicy.UPPER_CAMEL_CASE).fromJson(getJsonString(), Results.class);
        this.parsedFields = result.getFieldValues();
        this.fieldsMap = result.getFieldsByName();
    }

    /**
     * The code type of code parsing template name.
     * 
     * @return The code type or template name.
     */
    public String getCodeType(){
		if (this.codeType != null) return this.codeType;

		return this.codeType = CppProxy.callGetCodeType((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    /**
     * Get field mapping status result. Returns 0 if there's an unknown error, 1 if the field value is mapped successfully, 2 if it's mapping failed.
     * @param fieldName Field name
     * @return Returns unknwon error, succeed or failed.
     */
    public int getFieldMappingStatus(String fieldName) {
        // 0 covers an unknown field name, a field without a mapping status, and any status string
        // other than the two recognised ones.
        int status = 0;
        
        Field field = this.fieldsMap.get(fieldName);
        if (field != null && field.mappingStatus != null){
            if(field.mappingStatus.equals("MS_SUCCEEDED")){
                status = 1;
            }else if(field.mappingStatus.equals("MS_FAILED")){
                status = 2;
            }
        }

        return status;
    }

    /**
     * Get the field raw value.
     * @param fieldName Field name
     * @return The raw string value.
     */
    public String getFieldRawValue(String fieldName){
        Field field = this.fieldsMap.get(fieldName);
        // Names absent from the JSON are asked of the native item on every call; that result is
        // not cached.
        if (field == null){
            return CppProxy.callGetFieldRawValue((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance, fieldName);
        }
        if (field.rawValue == null){
            // A known field without a raw value takes its parsed value, which is stored in the
            // shared Field object from then on.
            field.rawValue = this.getFieldValue(fieldName);
        }
        return field.rawValue;
    }

    /**
     * Get field validation status result. Returns 0 if there's an unknown error, 1 if the field value is validated successfully, 2 if it's validation failed.
     * @param fieldName Field name
     * @return Returns unknwon error, succeed or failed.
     */
    public int getFieldValidationStatus(String fieldName) {
        // As with mapping status, 0 is returned for unknown names, a missing status or any
        // unrecognised status string.
        int status = 0;
        
        Field field = this.fieldsMap.get(fieldName);
        if (field == null || field.validationStatus == null){
            return status;
        }
        if (field.validationStatus.equals("VS_FAILED")){
            status = 2;
        } else if (field.validationStatus.equals("VS_SUCCEEDED")){
            status = 1;
        }

        return status;
    }

    /**
     * Get the field value.
     * @param fieldName Field name
     * @return The field value.
     */
    public String getFieldValue(String fieldName){
        String value;
        value = this.parsedFields.get(fieldName);
        // A null from the map, whether the name is absent or its value is null, triggers an
        // uncached native lookup.
        if (value == null){
            value = CppProxy.callGetFieldValue((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance, fieldName);
        }
        return value;
    }

    /**
     * Get the json format string of all contents of the parsed result.
     * @return The json format of all content of the result. The format will be one of {@link com.talreren.dcp.dataclass.Results}.
     */
    public String getJsonString(){
		if (this.jsonString != null) return this.jsonString;

		return this.jsonString = CppProxy.callGetJsonString((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    /**
     * The dictionary of the key-value pairs as field name-field value.
     * @return The dictionary of the parsed fields, keys of the field name, values of the field value.
     */
    public HashMap<String, String> getParsedFields(){
        // Returns the live map, not a copy, so changes made by callers affect later getFieldValue
        // results.
        return this.parsedFields;
    }
}
