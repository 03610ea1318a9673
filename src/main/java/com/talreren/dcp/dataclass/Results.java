/*
 * Holds a parsed result's top-level fields and flattens them, with all nested child fields, into
 * name-keyed maps in depth-first order, each parent before its children.
 */
package com.talreren.dcp.dataclass;

import java.util.LinkedHashMap;

public class Results {
	public String codeType;
	public Field[] resultInfo;
	public ExtraInfo[] extraInfo;

	/**
	 * A field with no name is skipped along with its whole subtree. A later field with the same
	 * name replaces the earlier entry but keeps the first key's position, since LinkedHashMap
	 * keeps insertion order.
	 */
	private static void collectFieldValues(Field field, LinkedHashMap<String, String> result) {
		if (field == null || field.fieldName == null) {
			return;
		}
		result.put(field.fieldName, field.value);
		if (field.childFields != null) {
			for (Field[] childFieldArray : field.childFields) {
				for (Field childField : childFieldArray) {
					collectFieldValues(childField, result);
				}
			}
		}
	}

	private static void collectFields(Field field, LinkedHashMap<String, Field> result) {
		if (field == null || field.fieldName == null) {
			return;
		}
		result.put(field.fieldName, field);
		if (field.childFields != null) {
			for (Field[] childFieldArray : field.childFields) {
				for (Field childField : childFieldArray) {
					collectFields(childField, result);
				}
			}
		}
	}

	/**
	 * A null or empty resultInfo gives an empty map, never null.
	 */
	public final LinkedHashMap<String, String> getFieldValues() {
		LinkedHashMap<String, String> result = new LinkedHashMap<>();

		if (resultInfo != null && resultInfo.length > 0) {
			for (Field field : resultInfo) {
				collectFieldValues(field, result);
			}
		}

		return result;
	}

	public final LinkedHashMap<String, Field> getFieldsByName() {
		LinkedHashMap<String, Field> result = new LinkedHashMap<>();

		if (resultInfo != null && resultInfo.length > 0) {
			for (Field field : resultInfo) {
				collectFields(field, result);
			}
		}

		return result;
	}
}
