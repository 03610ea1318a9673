// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** Makes the maps and arrays that modules hand JavaScript. */
public class Arguments {
  /**
   * These give plain Java-backed maps and arrays; React Native's Arguments returns native-backed
   * ones instead.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
