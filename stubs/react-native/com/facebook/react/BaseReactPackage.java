// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A package that makes each module on demand, by the name that its info provider lists. */
public abstract class BaseReactPackage implements ReactPackage {
  public abstract NativeModule getModule(String name, ReactApplicationContext reactContext);

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Makes every listed module, where React Native's BaseReactPackage throws
    // UnsupportedOperationException and makes modules only through getModule.
    List<NativeModule> modules = new ArrayList<>();
    for (String name : getReactModuleInfoProvider().getReactModuleInfos().keySet()) {
      NativeModule module = getModule(name, reactContext);
      if (module != null) {
        modules.add(module);
      }
    }
    return modules;
  }

  @Override
  public List<?> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
