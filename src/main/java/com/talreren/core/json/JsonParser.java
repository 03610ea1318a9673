/*
 * Contract for one JSON converter: whole objects to and from text, and reading or adding a single
 * member of a JSON object held as text.
 */
package com.talreren.core.json;

/**
 * Turns objects into JSON and back; JsonParserProxy hands every call to one.
 */
public interface JsonParser {
  String toJson(Object obj);

  <T> T fromJson(String json, Class<T> classOfT);

  /**
   * Returns the JSON object given as text with the member added (or replaced) under that name.
   */
  String addMemberToJson(Object member, String memberName, String json);

  /**
   * Reads one member of the JSON object given as text; null when it has no such member.
   */
  <T> T fromJsonMember(String json, String memberName, Class<T> classOfT);
}
