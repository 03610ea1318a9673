/*
 * Exposes CaptureVisionRouterModuleImpl operations to JavaScript as a React Native module. Each
 * call is forwarded to one impl that is built in the constructor and kept for the module's life.
 * createInstance, destroyInstance and install are blocking synchronous methods that return a
 * boolean straight to JS. The other methods run asynchronously and either return nothing or pass
 * the JS Promise on for the impl to settle. Non-null parameters are checked first, so a null from
 * JS throws before the impl is touched.
 */
package com.talreren.reactnativelib;

import kotlin.jvm.internal.Intrinsics;

import com.talreren.reactnativelib.cvr.CaptureVisionRouterModuleImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public final class CVRModule extends ReactContextBaseJavaModule {
    /**
     * This is the single delegate for every bridge call, and getImpl returns this same object, so
     * its callers share the state that JS calls change.
     */
    private final CaptureVisionRouterModuleImpl impl;

    public CVRModule(final ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        // This throws with the parameter's name if the context is null, and it runs after super
        // only because Java requires the super call first.
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactApplicationContext");

        this.impl = new CaptureVisionRouterModuleImpl(reactApplicationContext);
    }

    @ReactMethod
    public final void addFilter(String filterId) {
        // A null filterId from JS throws here and never reaches the impl.
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        this.impl.addFilter(filterId);
    }

    @ReactMethod
    public final void addListener(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.impl.addListener(type);
    }

    @ReactMethod
    public final void addResultReceiver(final String receiverId) {
        //no ops
    }

    @ReactMethod
    public final void clearDLModelBuffers() {
        this.impl.clearDLModelBuffers();
    }

    @ReactMethod
    public final void continueCRR() {
        this.impl.continueCRR();
    }

    /**
     * This runs on the JS thread and blocks it until the impl returns, so JS gets the boolean as a
     * direct return value rather than through a Promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean createInstance() {
        return this.impl.createInstance();
    }

    /**
     * Like createInstance, this is synchronous, and JS receives the impl's boolean unchanged.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean destroyInstance() {
        return this.impl.destroyInstance();
    }



    public final CaptureVisionRouterModuleImpl getImpl() {
        return this.impl;
    }

    /**
     * React Native registers the module under this string, so JS looks it up by whatever name the
     * impl reports, and changing that name breaks the lookup.
     */
    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod
    public final void getSimplifiedSettings(String templateName, Promise promise) {
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // The Promise is passed on unresolved and this method adds no resolve of its own, so the
        // impl alone decides how JS's call completes.
        this.impl.getSimplifiedSettings(templateName, promise);
    }

    @ReactMethod
    public final void initSettings(String content, Promise promise) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.initSettings(content, promise);
    }

    @ReactMethod
    public final void initSettingsFromFile(String file, Promise promise) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.initSettingsFromFile(file, promise);
    }

    /**
     * It is blocking so that JS learns at once whether installBindings succeeded, which it reports
     * as its boolean result.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean install() {
        return this.impl.installBindings();
    }


    @ReactMethod
    public final void outputSettings(String templateName, boolean isIncludeDefault, Promise promise) {
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // isIncludeDefault is a primitive boolean that cannot be null, so only the template name
        // and the promise are checked.
        this.impl.outputSettings(templateName, isIncludeDefault, promise);
    }

    @ReactMethod
    public final void outputSettingsToFile(String file, String templateName, boolean isIncludeDefault, Promise promise) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.outputSettingsToFile(file, templateName, isIncludeDefault, promise);
    }


    @ReactMethod
    public final void removeAllResultListeners() {
        this.impl.removeAllResultListeners();
    }

    @ReactMethod
    public final void removeFilter(String filterId) {
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        this.impl.removeFilter(filterId);
    }

    @ReactMethod
    public final void removeListeners(double count) {
        // JS numbers arrive as double, and the cast truncates toward zero, so 2.9 becomes 2 and
        // NaN becomes 0.
        this.impl.removeListeners((int) count);
    }

    @ReactMethod
    public final void removeResultReceiver(String receiverId) {
        // Unlike the other string parameters, receiverId is not null-checked here, so a null goes
        // on to the impl.
        this.impl.removeResultReceiver(receiverId);
    }


    @ReactMethod
    public final void resetSettings(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.resetSettings(promise);
    }


    @ReactMethod
    public final void setGlobalIntraOpNumThreads(int threads) {
        // The parameter is declared int, so the bridge converts the JS number before this runs and
        // no cast is needed.
        this.impl.setGlobalIntraOpNumThreads(threads);
    }

    @ReactMethod
    public final void setInput(String isaId) {
        Intrinsics.checkNotNullParameter(isaId, "isaId");
        this.impl.setInput(isaId);
    }

    @ReactMethod
    public final void startCapturing(String template, Promise promise) {
        Intrinsics.checkNotNullParameter(template, "template");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // Both the template name and the promise go to the impl, which settles the promise.
        this.impl.startCapturing(template, promise);
    }

    @ReactMethod
    public final void stopCapturing(Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.stopCapturing(promise);
    }

    @ReactMethod
    public final void switchCapturingTemplate(String template, Promise promise) {
        Intrinsics.checkNotNullParameter(template, "template");
        Intrinsics.checkNotNullParameter(promise, "promise");
        this.impl.switchCapturingTemplate(template, promise);
    }

    @ReactMethod
    public final void updateSettings(ReadableMap settings, String templateName, Promise promise) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(templateName, "templateName");
        Intrinsics.checkNotNullParameter(promise, "promise");
        // settings comes from a JS object as a ReadableMap and reaches the impl unconverted,
        // together with the name of the template it applies to.
        this.impl.updateSettings(settings, templateName, promise);
    }
}
