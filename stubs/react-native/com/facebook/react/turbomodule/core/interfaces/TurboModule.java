// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.turbomodule.core.interfaces;

/** Marks a module of the new architecture. */
public interface TurboModule {}
