/*
 * A plain mutable record; childFields holds nested fields as rows of Field arrays.
 */
package com.talreren.dcp.dataclass;

/**
 * One parsed field of the parse-result JSON, with the fields it holds.
 */
public class Field {
	public String fieldName;
	public String value;
	public String rawValue;
	public String mappingStatus;
	public String validationStatus;
	public Field[][] childFields;
}
