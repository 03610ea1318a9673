/*
 * Base adapter that maps a JSON array to a collection and back, handing every element to one
 * element adapter; subclasses only choose the collection type through newCollection.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class CollectionAdapter extends JsonAdapter {
  public static final CollectionAdapterFactory FACTORY = new CollectionAdapterFactory();

  public final JsonAdapter elementAdapter;

  public CollectionAdapter(JsonAdapter elementAdapter) {
    this.elementAdapter = elementAdapter;
  }

  public abstract Collection newCollection();

  @Override
  public final Object fromJson(JsonStreamReader reader) {
    Intrinsics.checkNotNullParameter(reader, "reader");
    Collection collection = newCollection();

    reader.beginArray();
    while (reader.hasNext()) {
      collection.add(elementAdapter.fromJson(reader));
    }
    reader.endArray();
    return collection;
  }

  @Override
  public final void toJson(JsonWriter writer, Object obj) throws IOException {
    Collection collection = (Collection) obj;
    Intrinsics.checkNotNullParameter(writer, "writer");
    // Null is refused here; the factory wraps these adapters with nullSafe, so a null collection
    // is handled before reaching this point.
    if (collection == null) {
      throw new IllegalStateException("Required value was null.");
    }

    writer.beginArray();
    for (Object element : collection) {
      elementAdapter.toJson(writer, element);
    }
    writer.endArray();
  }

  @Override
  public final String toString() {
    // With a String element adapter this yields JsonAdapter(String).collection().
    return elementAdapter + ".collection()";
  }
}
