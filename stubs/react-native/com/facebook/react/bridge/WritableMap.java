// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** A map that a module hands JavaScript. */
public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putNull(String key);

  void putBoolean(String key, boolean value);

  void putInt(String key, int value);

  void putDouble(String key, double value);

  void putMap(String key, ReadableMap value);

  void putArray(String key, ReadableArray value);
}
