/*
 * Placeholder JSON adapter whose real adapter is assigned later through the public delegate field.
 * Until then, reading or writing throws IllegalStateException. It also keeps a type, a label and a
 * cache key, and toString shows the delegate once it is set.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class LazyJsonAdapter extends JsonAdapter {
   public JsonAdapter delegate;
   public final Type type;
   public final String label;
   public final Object cacheKey;

   @Override
   public final Object fromJson(JsonStreamReader reader) {
      // The field is read once into a local, so the null check and the call see the same adapter
      // even if the field is reassigned meanwhile.
      JsonAdapter delegate = this.delegate;
      if (delegate == null) {
         throw new IllegalStateException("JsonAdapter isn't ready");
      } else {
         return delegate.fromJson(reader);
      }
   }

   @Override
   public final void toJson(JsonWriter writer, Object value) throws IOException {
      JsonAdapter delegate = this.delegate;
      if (delegate == null) {
         throw new IllegalStateException("JsonAdapter isn't ready");
      } else {
         delegate.toJson(writer, value);
      }
   }

   public LazyJsonAdapter(Type type, String label, Object cacheKey) {
      super();
      this.type = type;
      this.label = label;
      this.cacheKey = cacheKey;
   }

   @Override
   public final String toString() {
      String description;
      JsonAdapter delegate = this.delegate;
      if (delegate != null) {
         description = delegate.toString();
         if (description != null) {
            return description;
         }
      }

      // Before a delegate is set, or if the delegate describes itself as null, the default object
      // description is used.
      description = super.toString();
      return description;
   }
}
