/*
 * Abstract TurboModule contract for ReactNativeShoppingAgent: six promise-based methods that a
 * subclass implements, each reporting its result through the Promise passed last, plus a helper
 * that pushes events back to JavaScript.
 */
package com.garlanex.reactnativeshoppingagent;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeReactNativeShoppingAgentSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this value, and the package registers the same string as a literal, so both
   * must change together.
   */
  public static final String NAME = "ReactNativeShoppingAgent";

  public NativeReactNativeShoppingAgentSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void configureShoppingAgent(ReadableMap config, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void openShoppingAgent(ReadableMap options, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void closeShoppingAgent(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void completeShoppingAgentCartUpdate(String cartUpdateId, ReadableMap cartUpdate, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getCurrentShoppingAgentSession(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startNewShoppingAgentSession(Promise promise);

  /**
   * Sends the map to JavaScript as the onShoppingAgentEvent event, through the emitter callback
   * held by the base module.
   */
  protected final void emitOnShoppingAgentEvent(ReadableMap event) {
    mEventEmitterCallback.invoke("onShoppingAgentEvent", event);
  }
}
