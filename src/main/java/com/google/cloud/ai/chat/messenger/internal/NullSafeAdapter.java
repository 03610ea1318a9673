/*
 * Wraps another JSON adapter so that JSON null reads as Java null and Java null writes as JSON
 * null. Only non-null values reach the wrapped adapter.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class NullSafeAdapter extends JsonAdapter {
   public final JsonAdapter delegate;

   @Override
   public final Object fromJson(JsonStreamReader reader) {
      if (reader.peek() == JsonReader.Token.NULL) {
         // The null token is consumed so the reader moves past it before returning.
         reader.skipValue();
         return null;
      } else {
         return this.delegate.fromJson(reader);
      }
   }

   @Override
   public final void toJson(JsonWriter writer, Object value) throws IOException {
      if (value == null) {
         writer.nullValue();
      } else {
         this.delegate.toJson(writer, value);
      }
   }

   public NullSafeAdapter(JsonAdapter delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final String toString() {
      // For example, a wrapped adapter that prints as X prints here as X.nullSafe().
      return this.delegate + ".nullSafe()";
   }
}
