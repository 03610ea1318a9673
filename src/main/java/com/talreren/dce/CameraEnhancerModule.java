package com.talreren.dce;

public class CameraEnhancerModule {
  /**
   * get version string of CameraEnhancer
   */
  public static String getVersion() {
    // The result reads "4.3.6(Algorithm:" plus the native version and ")".
    return "4.3.6"
        + "(Algorithm:" + CameraEnhancerAlgorithm.nativeGetVersion() + ")";
  }
}
