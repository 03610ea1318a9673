/*
 * Base for this package's JSON adapters: subclasses implement stream reading and writing, and this
 * class adds whole-string conversion and null-safe wrapping on top of them.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okio.Buffer;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonAdapter<T> {

  public JsonAdapter() {

  }

  public abstract Object fromJson(JsonStreamReader reader);

  public abstract void toJson(JsonWriter writer, Object value) throws IOException;

  public final Object fromJson(String string) {
    Intrinsics.checkNotNullParameter(string, "string");
    Buffer buffer = new Buffer().writeUtf8(string);
    Intrinsics.checkNotNullParameter(buffer, "source");
    JsonUtf8Reader reader = new JsonUtf8Reader(buffer);
    Object result = this.fromJson(reader);
    // The input must hold exactly one value; for "[1] 2" the array is read, but the trailing 2
    // means the end of the document was not reached, so this throws.
    if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
      throw new JsonEncodingException("JSON document was not fully consumed.");
    } else {
      return result;
    }
  }

  public final String toJson(Object value) {
    Buffer buffer = new Buffer();
    try {
      // The writer may throw IOException without declaring it; this keeps the catch clause valid.
      if (false) {
        throw (IOException) null;
      }
      Intrinsics.checkNotNullParameter(buffer, "sink");
      JsonWriter jsonValueWriter = JsonWriter.of(buffer);
      this.toJson(jsonValueWriter, value);
    } catch (IOException e) {
      // The sink is an in-memory buffer, so an IOException is not expected and is turned into an
      // error.
      throw new AssertionError(e);
    }

    return buffer.readUtf8();
  }

  public final NullSafeAdapter nullSafe() {
    // Wrapping is idempotent: an adapter that is already null-safe is returned as it is.
    return this instanceof NullSafeAdapter
        ? (NullSafeAdapter)this
        : new NullSafeAdapter(this);
  }
}
