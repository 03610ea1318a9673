// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.internal;

/** Gives the frame clock that animations and tracing post their frame callbacks to. */
public interface ChoreographerProvider {
  Choreographer getChoreographer();

  interface Choreographer {
    void postFrameCallback(android.view.Choreographer.FrameCallback callback);

    void removeFrameCallback(android.view.Choreographer.FrameCallback callback);
  }
}
