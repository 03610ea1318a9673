/*
 * Exposes MultiCrossFilterModuleImpl configuration to JavaScript. createInstance returns a string
 * synchronously, and every other call takes a filterId. All calls except destroy also take a
 * numeric type. The enable and set calls return nothing, while the is and get calls pass their
 * Promise to the impl to settle. Numeric arguments from JS arrive as double and are truncated to
 * int before delegation, except where a parameter is already declared int.
 */
package com.talreren.reactnativelib;

import crossfilter.MultiCrossFilterModuleImpl;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public final class MultiCrossFilterModule  extends ReactContextBaseJavaModule {
    private final MultiCrossFilterModuleImpl impl;

    public MultiCrossFilterModule(final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactApplicationContext");
        this.impl = new MultiCrossFilterModuleImpl(reactApplicationContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public final String createInstance() {
        // The call is blocking, so JS receives the impl's string directly rather than through a
        // Promise.
        return this.impl.createInstance();
    }

    @ReactMethod
    public final void destroy(String filterId) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        // A null filterId throws here before the impl is asked to destroy anything.
        this.impl.destroy(filterId);
    }

    /**
     * type is truncated toward zero, so 4.8 becomes 4.
     */
    @ReactMethod
    public final void enableLatestOverlapping(String filterId, double type, boolean enabled) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        this.impl.enableLatestOverlapping(filterId, (int) type, enabled);
    }


    @ReactMethod
    public final void enableResultCrossVerification(String filterId, double type, boolean enabled) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        // type is truncated as in enableLatestOverlapping, and enabled is passed as given.
        this.impl.enableResultCrossVerification(filterId, (int) type, enabled);
    }

    @ReactMethod
    public final void enableResultDeduplication(String filterId, double type, boolean enabled) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        this.impl.enableResultDeduplication(filterId, (int) type, enabled);
    }

    @ReactMethod
    public final void getDuplicateForgetTime(String filterId, double type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // The impl settles the Promise, and this method adds nothing to the result.
        this.impl.getDuplicateForgetTime(filterId, (int) type, promise);
    }

    @ReactMethod
    public final void getMaxOverlappingFrames(String filterId, double type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.getMaxOverlappingFrames(filterId, (int) type, promise);
    }


    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod
    public final void getResultCrossVerificationCriteria(String filterId, int type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // Unlike the getters around it, type is declared int, so the bridge converts the JS number
        // and no cast is needed here.
        this.impl.getResultCrossVerificationCriteria(filterId,  type, promise);

    }

    @ReactMethod
    public final void isLatestOverlappingEnabled(String filterId, double type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.isLatestOverlappingEnabled(filterId, (int) type, promise);
    }

    @ReactMethod
    public final void isResultCrossVerificationEnabled(String filterId, double type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.isResultCrossVerificationEnabled(filterId, (int) type, promise);
    }

    @ReactMethod
    public final void isResultDeduplicationEnabled(String filterId, double type, Promise promise) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.isResultDeduplicationEnabled(filterId, (int) type, promise);
    }

    @ReactMethod
    public final void setDuplicateForgetTime(String filterId, double type, double time) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        // Both numbers are truncated toward zero, so a type of 2.0 and a time of 3000.9 reach the
        // impl as 2 and 3000.
        this.impl.setDuplicateForgetTime(filterId, (int) type, (int) time);
    }


    @ReactMethod
    public final void setMaxOverlappingFrames(String filterId, double type, double maxOverlappingFrames) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        // maxOverlappingFrames is truncated as well, so 5.9 becomes 5 and NaN becomes 0.
        this.impl.setMaxOverlappingFrames(filterId, (int) type, (int) maxOverlappingFrames);
    }

    @ReactMethod
    public final void setResultCrossVerificationCriteria(String filterId, int type,    ReadableMap criteria) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        // criteria must be a non-null JS object, and type is an int here as in
        // getResultCrossVerificationCriteria.
        Intrinsics.checkNotNullParameter(criteria, "criteria");
        // The criteria map is passed to the impl as a ReadableMap, with no conversion done here.
        this.impl.setResultCrossVerificationCriteria(filterId,  type, criteria);
    }
}
