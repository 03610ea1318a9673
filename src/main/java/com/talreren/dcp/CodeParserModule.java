package com.talreren.dcp;

import app.camera.wrapper.NativeLibLoader;

public class CodeParserModule {
  static {
    // Referencing the loader class triggers loading of the native library.
    int loaded = NativeLibLoader.DEFAULT_FLAGS;
  }
  private static native String nativeGetVersion();

  /**
   * Get CodeParser version infomation.
   * @return Version information of the CodeParser module.
   */
  public static String getVersion() {
    // The version prefix is fixed in Java; only the part in parentheses comes from the native
    // library.
    return "3.4.10(Algorithm:" + nativeGetVersion() + ")";
  }
}
