/*
 * Reads and writes JSON numbers as Short values.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ShortAdapter extends JsonAdapter {
  @Override
  public final Object fromJson(JsonStreamReader reader) {
    Intrinsics.checkNotNullParameter(reader, "reader");
    // The bounds -32768 and 32767 are passed to readInRange, so the narrowing cast only sees
    // values within short range; 40000, for example, lies outside them.
    return Short.valueOf((short) JsonIntegerRange.readInRange(reader, "a short", Short.MIN_VALUE, Short.MAX_VALUE));
  }

  @Override
  public final void toJson(JsonWriter writer, Object obj) throws IOException {
    Short s = (Short) obj;
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (s == null) {
      // Null is refused; null values are handled by a nullSafe wrapper.
      throw new IllegalStateException("Required value was null.");
    }
    writer.value(s.shortValue());
  }

  @Override
  public final String toString() {
    return "JsonAdapter(Short)";
  }
}
