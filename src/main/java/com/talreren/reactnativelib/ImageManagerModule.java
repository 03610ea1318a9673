/*
 * Registers a React Native module whose only JS-callable method, install, runs synchronously and
 * returns the boolean from ImageManagerModuleImpl.installBindings. The module name also comes from
 * that impl, which is built once in the constructor.
 */
package com.talreren.reactnativelib;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.reactnativelib.utility.ImageManagerModuleImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public final class ImageManagerModule extends ReactContextBaseJavaModule {
    private final ImageManagerModuleImpl impl;

    public ImageManagerModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        this.impl = new ImageManagerModuleImpl(reactContext);
    }

    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean install() {
        return this.impl.installBindings();
    }
}
