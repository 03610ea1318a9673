/*
 * Pairs a native receiver handle, made once in the constructor, with a thread-safe list of Java
 * receivers and the router state that gates them.
 */
package com.talreren.cvr.intermediate_results.native_irr;

import app.camera.wrapper.RouterState;

import com.talreren.cvr.intermediate_results.IntermediateResultReceiver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native intermediate-result receiver behind an IntermediateResultManager, and the receivers
 * that it hands results on to while the router state is active.
 */
public final class NativeResultReceiverController {
    public final RouterState gate;
    public final long nativeHandle;
    public final CopyOnWriteArrayList<IntermediateResultReceiver> receivers = new CopyOnWriteArrayList<>();

    public NativeResultReceiverController(RouterState gate) {
        this.gate = gate;
        // gate and receivers are already set when the native instance is made with this
        // controller, so both exist by the time the native side holds it.
        this.nativeHandle = nativeCreateInstance(this);
    }

    public void addReceiver(IntermediateResultReceiver receiver) {
        if (receiver != null) {
            // Null is ignored, and a receiver that is already listed is not added again.
            receivers.addIfAbsent(receiver);
        }
    }

    public void removeReceiver(IntermediateResultReceiver receiver) {
        // Removing a receiver that is not listed, or null, leaves the list as it was.
        receivers.remove(receiver);
    }

    private static native long nativeCreateInstance(NativeResultReceiverController controller);
}
