// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** The JavaScript promise that a module method settles. */
public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, String message, Throwable throwable);
}
