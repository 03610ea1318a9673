// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react;

/** An Application that runs React Native. */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
