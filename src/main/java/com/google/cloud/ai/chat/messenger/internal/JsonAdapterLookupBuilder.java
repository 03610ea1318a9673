/*
 * Holds a list of JsonAdapterFactory instances kept in insertion order, plus a separate count.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.util.ArrayList;

/**
 * Nothing here keeps count in step with the size of factories.
 */
public final class JsonAdapterLookupBuilder {
  public final ArrayList<JsonAdapterFactory> factories = new ArrayList<>();
  public int count;
}
