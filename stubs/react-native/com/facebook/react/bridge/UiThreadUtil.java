// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/** Checks of the thread that a call runs on. */
public final class UiThreadUtil {
  private UiThreadUtil() {}

  /** Runs the task on the main thread, after what is queued there. */
  public static void runOnUiThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public static void assertOnUiThread() {
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      throw new AssertionError("Expected to run on UI thread!");
    }
  }
}
