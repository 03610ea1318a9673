/*
 * Registers the module with React Native. getModule builds a new module when asked for that
 * module's name, and the info provider describes the module as a turbo module that has constants.
 */
package au.com.garlanex.reactnativeriskified;

import com.facebook.react.module.model.ReactModuleInfoProvider;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import java.util.HashMap;
import java.util.Map;

public class ReactNativeRiskifiedPackage extends BaseReactPackage {

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Any other name yields null, which tells the host that this package does not supply that
    // module.
    if (name.equals(ReactNativeRiskifiedModule.NAME)) {
      return new ReactNativeRiskifiedModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Each call of the provider builds a fresh map with one entry keyed by the module name, and
    // the same name also serves as the class name.
    return () -> {
      Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
        ReactNativeRiskifiedModule.NAME,
        new ReactModuleInfo(
          ReactNativeRiskifiedModule.NAME,
          ReactNativeRiskifiedModule.NAME,
          false, // canOverrideExistingModule
          false, // needsEagerInit
          true, // hasConstants
          false, // isCxxModule
          true // isTurboModule
        ));

      return moduleInfos;
    };
  }
}
