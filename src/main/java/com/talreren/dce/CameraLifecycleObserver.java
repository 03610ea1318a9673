/*
 * Forwards the host LifecycleOwner's events to the enhancer's own camera lifecycle. The enhancer
 * is held only weakly, so the observer does not keep it alive. ON_START reaches the camera
 * lifecycle only after open has been called, and it dispatches ON_CREATE first if that is still
 * pending. ON_DESTROY resets the created flag, releases the camera helpers, drops the view and
 * unregisters this observer.
 */
package com.talreren.dce;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * <p>
 * The lifecycle observer for {@link CameraEnhancer} components.
 * It observes the host lifecycle events and forwards them to the camera lifecycle of the enhancer.
 * </p>
 **/
class CameraLifecycleObserver implements LifecycleEventObserver {

    /**
     * Raw reference, so every read needs the cast done below.
     */
    final WeakReference enhancerRef;

    public CameraLifecycleObserver(WeakReference enhancerRef) {
        this.enhancerRef = enhancerRef;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Once the enhancer is collected, every event is ignored, including ON_DESTROY, so
        // removeObserver is not reached.
        if (enhancerRef.get() != null) {
            final CameraEnhancer enhancer = (CameraEnhancer) enhancerRef.get();
            if (event.equals(Lifecycle.Event.ON_CREATE)) {
                // The created flag stops ON_CREATE from being dispatched twice, for example when
                // an earlier ON_START already created the camera lifecycle.
                if (!enhancer.mCameraLifecycle.created) {
                    enhancer.mCameraLifecycle.created = true;
                    enhancer.mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_CREATE);
                }
            } else if (event.equals(Lifecycle.Event.ON_START)) {
                // ON_START before open is called does nothing here.
                if (enhancer.isOpenCalled) {
                    if (!enhancer.mCameraLifecycle.created) {
                        enhancer.mCameraLifecycle.created = true;
                        enhancer.mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_CREATE);
                    }
                    enhancer.mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_START);
                }
            } else if (event.equals(Lifecycle.Event.ON_STOP)) {
                enhancer.mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_STOP);
            } else if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                // Reset before dispatch, so a later ON_CREATE or ON_START dispatches ON_CREATE
                // again.
                enhancer.mCameraLifecycle.created = false;
                enhancer.mCameraLifecycle.dispatchEvent(Lifecycle.Event.ON_DESTROY);
                enhancer.mCameraXUtil.release();
                // release() may have dropped the focus helper already.
                if (enhancer.mCameraFocusUtil != null) {
                    enhancer.mCameraFocusUtil.release();
                }
                enhancer.mCameraView = null;
                // Unregistering here means no further host events reach the camera lifecycle.
                source.getLifecycle().removeObserver(this);
            }
        }
    }
}
