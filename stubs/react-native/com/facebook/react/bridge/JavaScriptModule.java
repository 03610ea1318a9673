// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** A module of the JavaScript side that Java calls. */
public interface JavaScriptModule {}
