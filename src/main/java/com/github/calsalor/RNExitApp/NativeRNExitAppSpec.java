/*
 * Declares the React Native module named RNExitApp, which offers one abstract exitApp method for a
 * subclass to implement; getName returns that NAME constant.
 */
package com.github.calsalor.RNExitApp;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import com.facebook.proguard.annotations.DoNotStrip;

public abstract class NativeRNExitAppSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNExitApp";

  public NativeRNExitAppSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * ReactMethod exposes exitApp to JavaScript, and DoNotStrip keeps code shrinking from removing
   * it.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void exitApp();
}
