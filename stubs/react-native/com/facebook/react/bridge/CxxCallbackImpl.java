// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.util.function.Consumer;

/**
 * The callback through which a new-architecture module emits its events; in React Native it
 * calls into C++, here it hands the arguments (the event's name and value) to the host.
 */
public class CxxCallbackImpl {
  private final Consumer<Object[]> target;

  public CxxCallbackImpl(Consumer<Object[]> target) {
    this.target = target;
  }

  public void invoke(Object... args) {
    target.accept(args);
  }
}
