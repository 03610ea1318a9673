/*
 * create always returns null, so a Moshi lookup moves past this factory to the next one for every
 * type.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * Moshi's factory for Java records, as it is on Android, which has none: it answers no type.
 */
public final class RecordJsonAdapterFactory implements JsonAdapterFactory {
    @Override
    public JsonAdapter create(Type type, Set annotations, JsonAdapterLookup lookup) {
        return null;
    }
}
