// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** A map that a module hands JavaScript. */
public interface WritableMap extends ReadableMap {
  void putString(String key, String value);
}
