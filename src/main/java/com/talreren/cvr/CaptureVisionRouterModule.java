package com.talreren.cvr;

import app.camera.wrapper.NativeLibLoader;

public class CaptureVisionRouterModule {
  static {
    // Reading the field runs the loader's static initialization.
    int state = NativeLibLoader.DEFAULT_FLAGS;
  }

  /**
   * Joins the fixed Java-side version with the native one, as in "3.4.12(Algorithm:" + native
   * string + ")".
   */
  public static String getVersion() {
    return "3.4.12" + "(Algorithm:" + nativeGetVersion() + ")";
  }

  /**
   * JNI method, only used for framework internal.
   *
   * @return the version of CVR native part
   */
  private static native String nativeGetVersion();
}
