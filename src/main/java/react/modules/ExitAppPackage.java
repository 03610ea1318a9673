package react.modules;

import D5.a_2;

import com.facebook.react.W_2;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.github.calsalor.RNExitApp.RNExitApp;

import java.util.HashMap;
import java.util.Map;

public class ExitAppPackage extends W_2 {
   @Override
   public NativeModule getModule(String module, ReactApplicationContext reactContext) {
      // Any name other than "RNExitApp" yields null, meaning this package provides no such module.
      return module.equals("RNExitApp") ? new RNExitApp(reactContext) : null;
   }

   @Override
   public a_2 getReactModuleInfoProvider() {
      // Each call builds a new map. Its key and the names in ReactModuleInfo must match the name
      // checked in getModule.
      return () -> {
         Map moduleInfos = new HashMap();
         moduleInfos.put("RNExitApp", new ReactModuleInfo("RNExitApp", "RNExitApp", false, false, false, false, true));
         return moduleInfos;
      };
   }
}
