// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

/** Thrown when a map is read for a value that it lacks. */
public class NoSuchKeyException extends RuntimeException {
  public NoSuchKeyException(String msg) {
    super(msg);
  }
}
