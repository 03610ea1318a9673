/*
 * Exposes ImageSourceAdapterModuleImpl operations to JavaScript, each keyed by an isaId string.
 * createDefaultNativeISA and install run synchronously and return their result directly. The
 * getters pass the Promise to the impl to settle. clearBuffer and the two setters call the impl
 * and then resolve the Promise with null themselves, so JS learns only that the call returned.
 */
package com.talreren.reactnativelib;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.reactnativelib.core.ImageSourceAdapterModuleImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public final class ISAModule extends ReactContextBaseJavaModule {
    private final ImageSourceAdapterModuleImpl impl;

    public ISAModule(final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactApplicationContext");
        this.impl = new ImageSourceAdapterModuleImpl(reactApplicationContext);
    }

    @ReactMethod
    public final void clearBuffer(String isaId, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.clearBuffer(isaId);
        // This runs only after clearBuffer returns, so if the impl throws, the line is not reached
        // and the Promise stays unsettled.
        promise.resolve(null);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final String createDefaultNativeISA() {
        // The call is blocking, so JS receives the impl's string as a direct return value.
        return this.impl.createDefaultNativeISA();
    }

    @ReactMethod
    public final void destroy(String isaId) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        this.impl.destroy(isaId);
    }

    @ReactMethod
    public final void getColourChannelUsageType(String isaId, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // The impl, not this method, settles the Promise.
        this.impl.getColourChannelUsageType(isaId, promise);
    }

    @ReactMethod
    public final void getImageCount(String isaId, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getImageCount(isaId, promise);
    }

    /**
     * This is a native-only accessor that returns the same impl the bridge methods drive.
     */
    public final ImageSourceAdapterModuleImpl getImpl() {
        return this.impl;
    }

    @ReactMethod
    public final void getMaximumImageCount(String isaId, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getMaximumImageCount(isaId, promise);
    }

    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean install() {
        // JS receives installBindings' boolean synchronously.
        return this.impl.installBindings();
    }

    @ReactMethod
    public final void isBufferEmpty(String isaId, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.isBufferEmpty(isaId, promise);
    }


    @ReactMethod
    public final void setColourChannelUsageType(String isaId,  double usageType, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // usageType is truncated toward zero before the call, so 1.7 becomes 1, and the Promise
        // resolves with null only after the setter returns.
        this.impl.setColourChannelUsageType(isaId, (int) usageType);
        promise.resolve(null);
    }

    @ReactMethod
    public final void setMaximumImageCount(String isaId, double count, Promise promise) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // count is truncated the same way before the impl gets it, so 10.9 becomes 10 and NaN
        // becomes 0.
        this.impl.setMaximumImageCount(isaId, (int) count);
        promise.resolve(null);
    }


    @ReactMethod
    public final void startFetching(String isaId) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        // This returns at once with no Promise, so JS is not told whether fetching started.
        this.impl.startFetching(isaId);
    }

    @ReactMethod
    public final void stopFetching(String isaId) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        this.impl.stopFetching(isaId);
    }
}
