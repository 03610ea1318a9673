// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Holds the JavaScript side's device event emitter. */
public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  /** Emits an event to the JavaScript side's listeners of that name. */
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
  }
}
