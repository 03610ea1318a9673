/*
 * Collection adapter that fills a LinkedHashSet, so JSON arrays read for Set types drop duplicates
 * but keep first-seen order.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class LinkedHashSetAdapter extends CollectionAdapter {
  public LinkedHashSetAdapter(JsonAdapter jsonadapter) {
    super(jsonadapter);
  }

  @Override
  public final Collection newCollection() {
    return new LinkedHashSet();
  }
}
