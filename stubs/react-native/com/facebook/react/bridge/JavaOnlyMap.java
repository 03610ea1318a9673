// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** A map backed by a plain HashMap. */
public class JavaOnlyMap implements ReadableMap, WritableMap {
  private final HashMap<String, Object> backingMap = new HashMap<>();

  public static JavaOnlyMap from(Map<String, Object> map) {
    JavaOnlyMap result = new JavaOnlyMap();
    result.backingMap.putAll(map);
    return result;
  }

  @Override
  public boolean hasKey(String name) {
    return backingMap.containsKey(name);
  }

  @Override
  public boolean isNull(String name) {
    return backingMap.get(name) == null;
  }

  @Override
  public String getString(String name) {
    return (String) backingMap.get(name);
  }

  @Override
  public boolean getBoolean(String name) {
    Object value = backingMap.get(name);
    if (value == null) {
      throw new NoSuchKeyException(name);
    }
    return (Boolean) value;
  }

  @Override
  public double getDouble(String name) {
    return ((Number) backingMap.get(name)).doubleValue();
  }

  @Override
  public int getInt(String name) {
    return ((Number) backingMap.get(name)).intValue();
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) backingMap.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) backingMap.get(name);
  }

  @Override
  public void putString(String key, String value) {
    backingMap.put(key, value);
  }

  @Override
  public void putNull(String key) {
    backingMap.put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    backingMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    // Keeps the int as an Integer, unlike React Native, which stores it as a Double, so toHashMap
    // gives 3 where React Native gives 3.0.
    backingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    backingMap.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    backingMap.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    backingMap.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(backingMap);
  }

  @Override
  public String toString() {
    return backingMap.toString();
  }
}
