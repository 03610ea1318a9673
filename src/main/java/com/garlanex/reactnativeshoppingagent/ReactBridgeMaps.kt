/*
 * Reads optional and required values from React Native bridge maps, and builds bridge maps from
 * session data and from plain Kotlin maps. Each public function hands off to a private helper.
 * String reads trim the value and treat a blank one as absent, and the required read turns an
 * absent value into a ShoppingAgentException. Map conversion recurses through nested maps and
 * lists by alternating between mapToWritableMapRecursive and listToWritableArray.
 */
package com.garlanex.reactnativeshoppingagent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.cloud.ai.chat.messenger.commerceagent.SessionData

/**
 * Shared helpers for reading values from React Native bridge maps and converting data into bridge maps.
 */
internal object ReactBridgeMaps {
  fun readOptionalBoolean(map: ReadableMap, key: String): Boolean? {
    return readBoolean(map, key)
  }

  fun readOptionalString(map: ReadableMap, key: String): String? {
    return readString(map, key)
  }

  fun readRequiredString(map: ReadableMap, key: String, errorCode: String): String {
    return requireString(map, key, errorCode)
  }

  fun sessionDataToMap(data: SessionData): WritableMap {
    return sessionDataToWritableMap(data)
  }

  fun mapToWritableMap(map: Map<String, Any?>): WritableMap {
    return mapToWritableMapRecursive(map)
  }

  private fun readBoolean(map: ReadableMap, key: String): Boolean? {
    // A missing key and an explicit null both give null, so callers cannot tell the two apart.
    if (!map.hasKey(key) || map.isNull(key)) {
      return null
    }

    return map.getBoolean(key)
  }

  private fun readString(map: ReadableMap, key: String): String? {
    if (!map.hasKey(key) || map.isNull(key)) {
      return null
    }

    // Whitespace-only text comes back as null: " abc " becomes "abc", but "  " becomes "" and then
    // null.
    return map.getString(key)?.trim()?.takeIf { it.isNotEmpty() }
  }

  private fun requireString(map: ReadableMap, key: String, errorCode: String): String {
    // Blank values fail the same way as missing ones, and the message names the key: key
    // "clientId" gives "clientId is required".
    return readString(map, key) ?: throw ShoppingAgentException(errorCode, "$key is required")
  }

  private fun listToWritableArray(list: List<*>): WritableArray {
    val array = Arguments.createArray()
    for (value in list) {
      // Long and Float values are pushed as Double, so a Long above 2^53 can lose precision, and
      // any type not listed is pushed as its toString text.
      when (value) {
        null -> array.pushNull()
        is String -> array.pushString(value)
        is Boolean -> array.pushBoolean(value)
        is Int -> array.pushInt(value)
        is Double -> array.pushDouble(value)
        is Float -> array.pushDouble(value.toDouble())
        is Long -> array.pushDouble(value.toDouble())
        is Map<*, *> -> @Suppress("UNCHECKED_CAST") array.pushMap(mapToWritableMapRecursive(value as Map<String, Any?>))
        is List<*> -> array.pushArray(listToWritableArray(value))
        else -> array.pushString(value.toString())
      }
    }
    return array
  }

  private fun sessionDataToWritableMap(data: SessionData): WritableMap {
    val result = Arguments.createMap()
    // Null fields are left out rather than written as null, so the JS side sees no key at all.
    data.sessionId?.let { result.putString("sessionId", it) }
    data.token?.let { result.putString("token", it) }
    return result
  }

  private fun mapToWritableMapRecursive(map: Map<String, Any?>): WritableMap {
    val result = Arguments.createMap()
    for ((key, value) in map) {
      // Uses the same type dispatch as listToWritableArray, per entry, and recursion depth follows
      // the nesting of the input.
      when (value) {
        null -> result.putNull(key)
        is String -> result.putString(key, value)
        is Boolean -> result.putBoolean(key, value)
        is Int -> result.putInt(key, value)
        is Double -> result.putDouble(key, value)
        is Float -> result.putDouble(key, value.toDouble())
        is Long -> result.putDouble(key, value.toDouble())
        is Map<*, *> -> @Suppress("UNCHECKED_CAST") result.putMap(key, mapToWritableMapRecursive(value as Map<String, Any?>))
        is List<*> -> result.putArray(key, listToWritableArray(value))
        else -> result.putString(key, value.toString())
      }
    }
    return result
  }
}
