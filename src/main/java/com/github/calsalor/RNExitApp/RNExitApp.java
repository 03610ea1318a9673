/*
 * Ends the app by killing its own process, with no cleanup step beforehand.
 */
package com.github.calsalor.RNExitApp;

import com.facebook.react.bridge.ReactApplicationContext;

/** Ends the app's process when JavaScript asks. */
public class RNExitApp extends NativeRNExitAppSpec {
  public RNExitApp(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void exitApp() {
    // Uses the current pid, so only this app's own process is ended.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
