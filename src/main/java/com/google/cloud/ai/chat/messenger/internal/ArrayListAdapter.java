/*
 * Collection adapter that fills an ArrayList, so JSON arrays read for List or Collection types
 * keep their order and duplicates.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.util.ArrayList;
import java.util.Collection;

public final class ArrayListAdapter extends CollectionAdapter {
  public ArrayListAdapter(JsonAdapter jsonadapter) {
    super(jsonadapter);
  }

  @Override
  public final Collection newCollection() {
    return new ArrayList();
  }
}
