/*
 * Builds a factory that hands one fixed adapter to requests for the ChatMessage type and declines
 * every other request. The adapter method binds the pattern type and the adapter into a lambda,
 * and matches does the check for each request.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.internal.Util;

import java.lang.reflect.Type;
import java.util.Set;

import messages.ChatMessage;

import kotlin.jvm.internal.Intrinsics;

public abstract class TypeMatchFactory {
  public static JsonAdapterFactory adapter(JsonAdapter jsonAdapter) {
    Intrinsics.checkNotNullParameter(ChatMessage.class, "type");
    Intrinsics.checkNotNullParameter(jsonAdapter, "jsonAdapter");

    return (type, annotations, moshi) -> matches(ChatMessage.class, jsonAdapter, type, annotations, moshi);
  }

  public static final JsonAdapter matches(Type type, JsonAdapter adapter, Type candidateType, Set annotations, JsonAdapterLookup lookup) {
    Intrinsics.checkNotNullParameter(candidateType, "targetType");
    Intrinsics.checkNotNullParameter(annotations, "annotations");
    Intrinsics.checkNotNullParameter(lookup, "<unused var>");
    // Annotated requests are declined even when the type matches.
    if (!annotations.isEmpty()) return null;

    Intrinsics.checkNotNullParameter(type, "pattern");
    Intrinsics.checkNotNullParameter(candidateType, "candidate");

    // Returning null lets the lookup go on to other factories.
    if (Util.typesMatch(type, candidateType)) return adapter;
    else return null;
  }
}
