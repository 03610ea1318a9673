/*
 * Serializes objects to JSON text and reads JSON back with one Gson instance, built once in a
 * constructor and set to write null fields. Writing always goes through newJsonWriter, which
 * returns a strict writer carrying the Gson settings. addMemberToJson and fromJsonMember first
 * parse the whole text into a tree, then add or pick one member before writing or binding it.
 */
package com.talreren.core.json;

import com.google.gson.stream.MalformedJsonException;
import com.google.gson.internal.Primitives;
import com.google.gson.JsonElement;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

class JsonParserGsonImpl implements JsonParser {
  private final Gson gson;

  public JsonParserGsonImpl() {
    GsonBuilder builder = new GsonBuilder();
    builder.serializeNulls();
    gson = builder.create();
  }

  public JsonParserGsonImpl(DysFieldNamingPolicy policy) {
    GsonBuilder builder = new GsonBuilder();
    // The policy is matched by constant name, so each DysFieldNamingPolicy constant must share its
    // name with a Gson FieldNamingPolicy constant, or valueOf throws IllegalArgumentException.
    builder.setFieldNamingPolicy(FieldNamingPolicy.valueOf(policy.name()));
    builder.serializeNulls();
    gson = builder.create();
  }

  @Override
  public String toJson(Object obj) {
    StringWriter writer = new StringWriter();
    if (obj == null) {
      this.gson.toJson(JsonNull.INSTANCE, newJsonWriter(writer));
    } else {
      // Passing the runtime class rather than a declared type makes Gson write the fields of the
      // actual subclass.
      this.gson.toJson(obj, obj.getClass(), newJsonWriter(writer));
    }
    return writer.toString();
  }

  @Override
  public <T> T fromJson(String json, Class<T> classOfT) {
    Object object;
    if (json == null) {
      object = null;
    } else {
      JsonReader jsonReader = new JsonReader(new StringReader(json));
      jsonReader.setLenient(false);
      object = gson.fromJson(jsonReader, classOfT);
      // Only a non-null result is checked for trailing input, so text such as "{}{}" binds the
      // first object and is then rejected, as JsonSyntaxException when peek reports malformed
      // content or as JsonIOException otherwise.
      if (object != null) {
        try {
          if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
          }
        } catch (MalformedJsonException e) {
          throw new JsonSyntaxException(e);
        } catch (IOException e) {
          throw new JsonIOException(e);
        }
      }
    }
    // Wrapping maps a primitive class to its box, so fromJson("5", int.class) casts an Integer
    // through Integer.class instead of failing on int.class.
    return Primitives.wrap(classOfT).cast(object);
  }

  @Override
  public String addMemberToJson(Object member, String memberName, String json) {
    JsonElement jsonSrc = com.google.gson.JsonParser.parseString(json);
    // A member with the same name is replaced, and a null member becomes JsonNull, so adding null
    // as "a" to "{}" gives {"a":null} because nulls are serialized.
    if (jsonSrc instanceof JsonObject) {
      ((JsonObject) jsonSrc).add(memberName, toTree(member));
    } else {
      throw new IllegalStateException("Not a JSON Object: " + jsonSrc);
    }
    StringWriter writer = new StringWriter();
    gson.toJson(jsonSrc, newJsonWriter(writer));
    return writer.toString();
  }

  private JsonWriter newJsonWriter(StringWriter writer) {
    JsonWriter jsonWriter;
    try {
      // This applies the instance's settings, including null serialization; the checked
      // IOException is rethrown unchecked.
      jsonWriter = gson.newJsonWriter(writer);
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
    jsonWriter.setLenient(false);
    return jsonWriter;
  }

  private JsonElement toTree(Object src) {
    if (src == null) {
      return JsonNull.INSTANCE;
    } else {
      return toTree(src, src.getClass());
    }
  }

  private JsonElement toTree(Object src, Class<?> typeOfSrc) {
    JsonElement element;
    JsonTreeWriter treeWriter = new JsonTreeWriter();
    gson.toJson(src, typeOfSrc, treeWriter);
    element = treeWriter.get();
    // Maps an empty tree result to JsonNull so callers always receive an element.
    return element == null ? JsonNull.INSTANCE : element;
  }

  @Override
  public <T> T fromJsonMember(String json, String memberName, Class<T> classOfT) {
    JsonElement jsonSrc = com.google.gson.JsonParser.parseString(json);
    JsonElement member = null;
    if (jsonSrc instanceof JsonObject) {
      // A missing member yields null here, which the tree-based fromJson turns into a null result
      // rather than an exception.
      member = ((JsonObject) jsonSrc).get(memberName);
    } else {
      throw new IllegalStateException("Not a JSON Object: " + jsonSrc);
    }
    Object object = this.fromJson(member, classOfT);

    return Primitives.wrap(classOfT).cast(object);
  }

  /**
   * Converts a JSON tree to an object of the given class.
   *
   * @param json     the JSON tree to read
   * @param classOfT the class of the resulting object
   * @return the converted object, or {@code null} if {@code json} is {@code null}
   */
  private Object fromJson(JsonElement json, Class<?> classOfT) {

    return json == null ? null : gson.fromJson(new JsonTreeReader(json), classOfT);
  }
}
