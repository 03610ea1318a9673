/*
 * Registers a single native module with React Native. The info provider advertises it under the
 * name RNExitApp, and getModule creates it when asked for that name.
 */
package react.modules;

import com.facebook.react.module.model.ReactModuleInfoProvider;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.github.calsalor.RNExitApp.RNExitApp;

import java.util.HashMap;
import java.util.Map;

public class ExitAppPackage extends BaseReactPackage {
   @Override
   public NativeModule getModule(String module, ReactApplicationContext reactContext) {
      // Any other name, including a case variant, yields null. The name is matched with equals, so
      // a null name throws.
      return module.equals("RNExitApp") ? new RNExitApp(reactContext) : null;
   }

   @Override
   public ReactModuleInfoProvider getReactModuleInfoProvider() {
      return () -> {
         Map moduleInfos = new HashMap();
         moduleInfos.put("RNExitApp", new ReactModuleInfo("RNExitApp", "RNExitApp", false, false, false, false, true));
         return moduleInfos;
      };
   }
}
