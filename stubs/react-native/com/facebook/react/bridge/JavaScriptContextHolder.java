// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** Holds the pointer of the JavaScript runtime. */
public class JavaScriptContextHolder {
  private final long context;

  public JavaScriptContextHolder(long context) {
    this.context = context;
  }

  public long get() {
    return context;
  }
}
