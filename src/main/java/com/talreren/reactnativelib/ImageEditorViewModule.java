/*
 * Exposes ImageEditorView operations to JavaScript by forwarding to one ImageEditorViewModuleImpl,
 * with each view chosen by a numeric viewId. Reading and writing quads is asynchronous and settles
 * through the Promise passed to the impl. install runs synchronously and returns its boolean.
 */
package com.talreren.reactnativelib;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.talreren.reactnativelib.dce.ImageEditorViewModuleImpl;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

public final class ImageEditorViewModule extends ReactContextBaseJavaModule {

    private final ImageEditorViewModuleImpl impl;

    public ImageEditorViewModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        this.impl = new ImageEditorViewModuleImpl(reactContext);
    }

    public final ImageEditorViewModuleImpl getImpl() {
        return this.impl;
    }

    @Override
    public String getName() {
        return this.impl.getName();
    }

    @ReactMethod
    public final void getSelectedQuad(final double viewId, final Promise promise) {
        Intrinsics.checkNotNullParameter(promise, "promise");
        // viewId arrives as a JS double and is truncated to int, so 12.0 selects view 12.
        this.impl.getSelectedQuad((int) viewId, promise);
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean install() {
        // This logs at error level under tag "TAG" on every call before binding, so each install
        // appears in logcat.
        Log.e("TAG", "install: ");
        return this.impl.installBindings();
    }

    @ReactMethod
    public final void setQuads(final double viewId, final ReadableArray quads, final double layerIndex, final Promise promise) {
        // quads is not checked here because a null is replaced below, so only the promise must be
        // non-null.
        Intrinsics.checkNotNullParameter(promise, "promise");
        ReadableArray quadsArray = quads;
        // A missing quads array is replaced by an empty one
        if (quadsArray == null) {
            quadsArray = Arguments.createArray();
            Intrinsics.checkNotNullExpressionValue(quadsArray, "createArray(...)");
        }
        // viewId and layerIndex are both truncated toward zero, so 5.6 becomes 5.
        this.impl.setQuads((int) viewId, quadsArray, (int) layerIndex, promise);
    }
}
