// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A module method that JavaScript may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
  /** Whether JavaScript gets the method's return value at once, blocking until it returns. */
  boolean isBlockingSynchronousMethod() default false;
}
