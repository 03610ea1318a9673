/*
 * Wraps a native intermediate-result manager held by a long handle, letting Java receivers
 * subscribe to its results and fetch original images by id. One native receiver controller is
 * built lazily for the first receiver, registered natively, then shared by all later receivers
 * until it is removed.
 */
package com.talreren.cvr.intermediate_results;

import app.camera.wrapper.NativeLibLoader;
import app.camera.wrapper.RouterState;

import androidx.annotation.Keep;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.cvr.intermediate_results.native_irr.NativeResultReceiverController;

@Keep
public class IntermediateResultManager {
    // Reading the field forces the loader class to initialize before any native call.
    static { int status = NativeLibLoader.DEFAULT_FLAGS; }

    /**
     * Passed as the first argument to every native call and fixed for the object's lifetime.
     */
    private final long mInstance;
    private RouterState mRouterState;
    private NativeResultReceiverController nativeIRR = null;

    private IntermediateResultManager(long instance) {
        mInstance = instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    private void destroy() {
        removeResultReceiverController();
    }

    void removeResultReceiverController() {
        // The null check and reset make repeated removal, such as an explicit release followed by
        // finalization, unregister only once.
        if (nativeIRR != null) {
            nativeRemoveResultReceiver(mInstance, nativeIRR.nativeHandle);
            nativeIRR = null;
        }
    }

    void setRouterState(RouterState routerState) {
        mRouterState = routerState;
    }

    public void addResultReceiver(IntermediateResultReceiver receiver) {
        if (nativeIRR == null) {
            // Router state is read only here, so it must be set before the first receiver is added
            // to reach the controller.
            nativeIRR = new NativeResultReceiverController(mRouterState);
            nativeAddResultReceiver(mInstance, nativeIRR.nativeHandle);
        }
        if (nativeIRR != null) {
            nativeIRR.addReceiver(receiver);
        }
    }

    public void removeResultReceiver(IntermediateResultReceiver receiver) {
        // Only detaches the Java receiver; the native controller stays registered.
        if (nativeIRR != null) {
            nativeIRR.removeReceiver(receiver);
        }
    }

    public ImageData getOriginalImage(String imageId) {
        return nativeGetOriginalImage(mInstance, imageId);
    }

    private native void nativeAddResultReceiver(long handle, long irrHandle);
    private native void nativeRemoveResultReceiver(long handle, long irrHandle);

    private native ImageData nativeGetOriginalImage(long handle, String imageId);
}
