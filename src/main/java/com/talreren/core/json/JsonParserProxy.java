/*
 * Forwards every JsonParser call unchanged to the parser it wraps. The two factory methods wrap a
 * Gson-backed parser, with default or given field naming, and the wrapped parser is fixed at
 * construction.
 */
package com.talreren.core.json;

public class JsonParserProxy implements JsonParser{
  private final JsonParser parser;

  public static JsonParserProxy newDefaultProxy(){
    return new JsonParserProxy(new JsonParserGsonImpl());
  }

  public static JsonParserProxy newDefaultProxy(DysFieldNamingPolicy policy){
    return new JsonParserProxy(new JsonParserGsonImpl(policy));
  }

  /**
   * Every later call is delegated to this instance.
   */
  public JsonParserProxy(JsonParser impl) {
    this.parser = impl;
  }

  @Override
  public String toJson(Object obj) {
    return this.parser.toJson(obj);
  }

  @Override
  public <T> T fromJson(String json, Class<T> classOfT) {
    return this.parser.fromJson(json, classOfT);
  }

  @Override
  public String addMemberToJson(Object member, String memberName, String json) {
    return this.parser.addMemberToJson(member, memberName, json);
  }

  @Override
  public <T> T fromJsonMember(String json, String memberName, Class<T> classOfT) {
    return this.parser.fromJsonMember(json, memberName, classOfT);
  }
}
