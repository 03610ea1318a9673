// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** A module that JavaScript finds by its name. */
public interface NativeModule {
  String getName();

  /** Called when the module is torn down. */
  void invalidate();
}
