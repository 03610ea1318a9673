// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A context of React Native: its JavaScript side, and the views that it shows by tag. */
public class ReactContext extends ContextWrapper {
  private final Map<Integer, View> views = new ConcurrentHashMap<>();
  private volatile CxxCallbackImpl deviceEvents;

  public ReactContext(Context base) {
    super(base);
  }

  /** The JavaScript runtime's holder, null while none runs (the host runs no JavaScript). */
  public JavaScriptContextHolder getJavaScriptContextHolder() {
    // Always null in this stub; React Native gives the running runtime's holder.
    return null;
  }

  /** The JavaScript module of that type; here only the device event emitter, to the host. */
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    // Other types fail the cast; React Native proxies any JavaScript module.
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> {
      if (deviceEvents != null) {
        deviceEvents.invoke(name, data);
      }
    };
    return type.cast(emitter);
  }

  /** Called by the host: where the events that modules emit to JavaScript go. */
  public void setDeviceEventCallback(CxxCallbackImpl callback) {
    deviceEvents = callback;
  }

  /** Called by the host when it has made a view for JavaScript under that tag. */
  public void addView(int tag, View view) {
    views.put(tag, view);
  }

  /** The view made under that tag, or null (the UIManager's part). */
  public View resolveView(int tag) {
    return views.get(tag);
  }
}
