/*
 * Reads and writes JSON strings as String values.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class StringAdapter extends JsonAdapter {
  @Override
  public final Object fromJson(JsonStreamReader reader) {
    Intrinsics.checkNotNullParameter(reader, "reader");
    return reader.nextString();
  }

  @Override
  public final void toJson(JsonWriter writer, Object obj) throws IOException {
    String string = (String) obj;
    Intrinsics.checkNotNullParameter(writer, "writer");
    // Unlike ShortAdapter, this does not refuse null; a null string goes to the writer, which in
    // Moshi writes a JSON null.
    writer.value(string);
  }

  @Override
  public final String toString() {
    return "JsonAdapter(String)";
  }
}
