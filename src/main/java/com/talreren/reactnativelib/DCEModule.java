/*
 * Exposes camera-control operations to JavaScript as a React Native module, forwarding each call
 * to one CameraEnhancerModuleImpl made in the constructor. createInstance and destroyInstance run
 * synchronously and exchange a String id with JS. The getters hand their Promise to the impl to
 * settle, and the other methods return nothing. JS numbers arrive as double and are narrowed to
 * int, truncating toward zero, or to float before delegation.
 */
package com.talreren.reactnativelib;

import cameraenhancer.CameraEnhancerModuleImpl;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.dce.CameraEnhancerException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public final class DCEModule extends ReactContextBaseJavaModule {
    private final CameraEnhancerModuleImpl impl;

    public DCEModule(final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactApplicationContext");
        this.impl = new CameraEnhancerModuleImpl(reactApplicationContext);
    }

    @ReactMethod
    public final void beep() {
        this.impl.beep();
    }

    @ReactMethod
    public final void close() {
        this.impl.close();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final String createInstance() {
        // JS receives the impl's string as a direct return value instead of through a Promise.
        return this.impl.createInstance();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean destroyInstance(final String id) {
        // A null id from JS throws here before the impl is asked to destroy anything.
        Intrinsics.checkNotNullParameter(id, "id");
        return this.impl.destroyInstance(id);
    }

    @ReactMethod
    public final void disableEnhancedFeatures(double features) {
        // features is a JS number, and the cast drops any fraction, so 3.0 becomes 3 and 3.7 also
        // becomes 3.
        this.impl.disableEnhancedFeatures((int) features);
    }

    @ReactMethod
    public final void enableEnhancedFeatures(double features) throws CameraEnhancerException {
        // The checked CameraEnhancerException is declared, not caught, so a failure in the impl
        // leaves this method as an exception, and with no Promise there is nothing for JS to
        // reject.
        this.impl.enableEnhancedFeatures((int) features);
    }

    @ReactMethod
    public final void getCameraPosition(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getCameraPosition(promise);
    }

    @ReactMethod
    public final void getFocusMode(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getFocusMode(promise);
    }

    /**
     * This accessor is not exposed to JS; it gives native callers the same impl that the bridge
     * methods use.
     */
    public final CameraEnhancerModuleImpl getImpl() {
        return this.impl;
    }

    @Override
    public String getName() {
        // JS finds this module by the string the impl returns.
        return this.impl.getName();
    }

    @ReactMethod
    public final void getResolution(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getResolution(promise);
    }

    @ReactMethod
    public final void getScanRegion(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getScanRegion(promise);
    }

    @ReactMethod
    public final void getZoomFactor(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getZoomFactor(promise);
    }

    @ReactMethod
    public final void open() {
        this.impl.open();
    }

    @ReactMethod
    public final void requestCameraPermission() {
        this.impl.requestCameraPermission();
    }

    @ReactMethod
    public final void selectCamera(double position) {
        this.impl.selectCamera((int) position);
    }

    @ReactMethod
    public final void setCameraView(double viewId) {
        // viewId comes in as a JS number and is truncated to int, so 42.0 becomes 42.
        this.impl.setCameraView((int) viewId);
    }

    @ReactMethod
    public final void setFocus(double x, double y, double focusMode) {
        // x and y are narrowed from double to float, which drops digits beyond float precision,
        // while focusMode is truncated to int.
        this.impl.setFocus((float) x, (float) y, (int) focusMode);
    }

    /**
     * Declared as int, so the bridge converts the JS number.
     */
    @ReactMethod
    public final void setResolution(int resolutionMode) {
        this.impl.setResolution(resolutionMode);
    }

    @ReactMethod
    public final void setScanRegion(ReadableMap scanRegion) throws CameraEnhancerException {
        // scanRegion is passed on without a null check, and a CameraEnhancerException from the
        // impl propagates as it does in enableEnhancedFeatures.
        this.impl.setScanRegion(scanRegion);
    }

    @ReactMethod
    public final void setZoomFactor(double factor) {
        // The factor is narrowed to float, so 2.5 stays 2.5, but digits beyond float precision are
        // lost.
        this.impl.setZoomFactor((float) factor);
    }

    @ReactMethod
    public final void turnOffTorch() {
        this.impl.turnOffTorch();
    }

    @ReactMethod
    public final void turnOnTorch() {
        this.impl.turnOnTorch();
    }

    @ReactMethod
    public final void vibrate() {
        this.impl.vibrate();
    }
}
