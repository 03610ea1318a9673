// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map that JavaScript hands a module. */
public interface ReadableMap {
  boolean hasKey(String name);

  /** True for a missing key or a null value. */
  boolean isNull(String name);

  /** Null for a missing key or a null value. */
  String getString(String name);

  /** Throws NoSuchKeyException for a missing key or a null value. */
  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);

  HashMap<String, Object> toHashMap();
}
