// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** Base of the Java modules. */
public abstract class BaseJavaModule implements NativeModule {
  @Override
  public void invalidate() {}
}
