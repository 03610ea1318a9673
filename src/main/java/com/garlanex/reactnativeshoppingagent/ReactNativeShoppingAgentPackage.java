/*
 * Registers the ReactNativeShoppingAgent module with React Native: getModule builds a
 * ReactNativeShoppingAgentModule only for that exact name, and the info provider describes the
 * module so the framework can create it on demand.
 */
package com.garlanex.reactnativeshoppingagent;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReactNativeShoppingAgentPackage extends com.facebook.react.BaseReactPackage {
   private static final Map createReactModuleInfos() {
      String name = ReactNativeShoppingAgentModule.class.getName();
      // The flags mean: it cannot override an existing module, needs no eager init, is not a C++
      // module, and is a TurboModule; a fresh map is built on each call.
      return MapsKt.mapOf(TuplesKt.to("ReactNativeShoppingAgent", new ReactModuleInfo("ReactNativeShoppingAgent", name, false, false, false, true)));
   }

   @Override
   public NativeModule getModule(String name, ReactApplicationContext reactContext) {
      // Any other name yields null, which tells the framework this package does not provide it.
      return Intrinsics.areEqual(name, "ReactNativeShoppingAgent") ? new ReactNativeShoppingAgentModule(reactContext) : null;
   }

   @Override
   public ReactModuleInfoProvider getReactModuleInfoProvider() {
      return () -> {
         return createReactModuleInfos();
      };
   }
}
