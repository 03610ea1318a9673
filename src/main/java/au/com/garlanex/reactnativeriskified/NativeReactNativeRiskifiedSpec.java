/*
 * Declares the contract that JavaScript sees for this native module: four abstract bridge methods
 * that a subclass must implement, and the module name reported to React Native. Each method is
 * marked as a bridge method and kept through code shrinking. rCookie answers through a Promise
 * because its value reaches JavaScript asynchronously.
 */
package au.com.garlanex.reactnativeriskified;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import com.facebook.proguard.annotations.DoNotStrip;

public abstract class NativeReactNativeRiskifiedSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ReactNativeRiskified";
  public NativeReactNativeRiskifiedSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }


  @ReactMethod
  @DoNotStrip
  public abstract void logRequest(String url);
  @ReactMethod
  @DoNotStrip
  public abstract void startBeacon(String shopName, String sessionToken, Boolean isFap);
  @ReactMethod
  @DoNotStrip
  public abstract void rCookie(Promise promise);
  @ReactMethod
  @DoNotStrip
  public abstract void updateSessionToken(String sessionToken);



}
