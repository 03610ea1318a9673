// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** Base of the Java modules. */
public abstract class BaseJavaModule implements NativeModule {
  /** Emits the events of a module of the new architecture; null until the host sets it. */
  protected CxxCallbackImpl mEventEmitterCallback;

  /** Called by the host when it registers the module (from C++ in React Native). */
  public void setEventEmitterCallback(CxxCallbackImpl eventEmitterCallback) {
    mEventEmitterCallback = eventEmitterCallback;
  }

  @Override
  public void invalidate() {}
}
