/*
 * React Native calls the two factory methods to get this package's modules and view managers. Each
 * call builds fresh instances, and every module receives the given context.
 */
package com.talreren.reactnativelib;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/** Registers the capture-vision modules and view managers with React Native. */
public final class TalrerenCaptureVisionPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list backed by the array, so callers can read it but
        // not add to it.
        return Arrays.asList(new CVRModule(reactContext), new DCEModule(reactContext),
                new ISAModule(reactContext), new LicenseModule(reactContext),
                new MultiCrossFilterModule(reactContext), new ImageEditorViewModule(reactContext),
                new ImageManagerModule(reactContext));
    }

    @Override
    public List<ViewManager<?>> createViewManagers(ReactApplicationContext reactContext) {
        // The view managers take no context.
        return Arrays.asList(new CameraViewManager(), new ImageEditorViewManager());
    }
}
