/*
 * Contract for factories that return an adapter for a type, or null to decline.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.lang.reflect.Type;
import java.util.Set;

public interface JsonAdapterFactory {
  JsonAdapter create(Type type, Set annotations, JsonAdapterLookup lookup);
}
