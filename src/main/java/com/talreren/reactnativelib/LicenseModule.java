/*
 * Exposes license calls to JavaScript by forwarding to one LicenseModuleImpl created in the
 * constructor. getDeviceUUID and initLicense hand their Promise to the impl, which settles it.
 * setDeviceFriendlyName returns nothing. Null arguments from JS throw before they reach the impl.
 */
package com.talreren.reactnativelib;

import license.LicenseModuleImpl;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public final class LicenseModule extends ReactContextBaseJavaModule {
    private final LicenseModuleImpl impl;

    public LicenseModule(final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactApplicationContext");
        this.impl = new LicenseModuleImpl(reactApplicationContext);
    }

    @ReactMethod
    public final void getDeviceUUID(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getDeviceUUID(promise);
    }

    /**
     * This is a native-only accessor to the same impl, and JS cannot call it.
     */
    public final LicenseModuleImpl getImpl() {
        return this.impl;
    }

    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod
    public final void initLicense(String license,  Promise promise) {
        Intrinsics.checkNotNullParameter(license, "license");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // The license string goes on unchanged, and success or failure reaches JS only through the
        // Promise the impl settles.
        this.impl.initLicense(license, promise);
    }


    @ReactMethod
    public final void setDeviceFriendlyName(String deviceFriendlyName) {
        Intrinsics.checkNotNullParameter(deviceFriendlyName, "deviceFriendlyName");
        this.impl.setDeviceFriendlyName(deviceFriendlyName);
    }
}
