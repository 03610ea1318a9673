/*
 * Owns the LifecycleRegistry that the camera binds to. Package code moves it along by sending
 * events to dispatchEvent.
 */
package com.talreren.dce;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The enhancer's own lifecycle, which the camera is bound to: open() starts it, close() stops it.
 */
public final class CameraLifecycleOwner implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /** Whether ON_CREATE was sent since the last ON_DESTROY. */
    boolean created;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    void dispatchEvent(Lifecycle.Event event) {
        // Moves the registry to the event's target state and notifies its observers;
        // LifecycleRegistry expects this on the main thread.
        lifecycleRegistry.handleLifecycleEvent(event);
    }
}
