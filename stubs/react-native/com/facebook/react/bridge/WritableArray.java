// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** An array that a module hands JavaScript. */
public interface WritableArray extends ReadableArray {
  void pushNull();

  void pushString(String value);

  void pushBoolean(boolean value);

  void pushInt(int value);

  void pushDouble(double value);

  void pushMap(ReadableMap map);

  void pushArray(ReadableArray array);
}
