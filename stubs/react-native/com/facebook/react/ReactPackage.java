// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

/** A set of native modules and view managers that the app registers. */
public interface ReactPackage {
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

  List<?> createViewManagers(ReactApplicationContext reactContext);
}
