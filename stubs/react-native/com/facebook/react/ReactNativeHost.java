// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react;

import android.app.Application;
import java.util.List;

/** Holds what the app hands React Native: its packages. */
public abstract class ReactNativeHost {
  /**
   * The application argument is ignored here; React Native's ReactNativeHost keeps it and returns
   * it from getApplication.
   */
  protected ReactNativeHost(Application application) {}

  protected abstract List<ReactPackage> getPackages();
}
