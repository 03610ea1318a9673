/*
 * Reacts to camera state changes for a CameraEnhancer reached through a weak reference, so the
 * observer does nothing once the enhancer has been collected. When the new state's type matches
 * the one the bound camera currently holds, an OPEN state sets the front-facing flag, shows or
 * hides the torch button and re-applies camera settings, and a CLOSED state hides the torch
 * button. After that, any registered camera state listener is told of the change, whatever camera
 * it came from.
 */
package com.talreren.dce;

import android.view.View;

import androidx.camera.core.CameraState;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public final class CameraStateObserver implements Observer {
    public final WeakReference enhancerRef;

    public CameraStateObserver(WeakReference enhancerRef) {
        this.enhancerRef = enhancerRef;
    }

    @Override
    public final void onChanged(Object o) {
        CameraState newState = (CameraState)o;
        if(this.enhancerRef.get() != null) {
            CameraEnhancer ce = (CameraEnhancer)this.enhancerRef.get();
            // only react when the change belongs to the currently bound camera
            boolean fromBoundCamera = ce.mCameraXUtil.camera != null && ce.mCameraXUtil.camera.getCameraInfo().getCameraState().getValue() != null && newState.getType().equals(ce.mCameraXUtil.camera.getCameraInfo().getCameraState().getValue().getType());
            if(newState.getType() == CameraState.Type.OPEN && fromBoundCamera) {
                if(ce.mCameraView != null) {
                    // Position 1 is read here as front-facing. The torch button stays invisible
                    // for that camera and otherwise returns to the visibility the view last asked
                    // for.
                    ce.mCameraView.isCameraFacingFront = ce.getCameraPosition() == 1;
                    if(ce.mCameraView.isCameraFacingFront) {
                        ce.mCameraView.btnTorch.setVisibility(View.INVISIBLE);
                    } else {
                        ce.mCameraView.btnTorch.setVisibility(ce.mCameraView.btnTorchDesiredVisibility);
                    }
                }

                ce.initCameraSettings();
            } else if(newState.getType() == CameraState.Type.CLOSED && fromBoundCamera && ce.mCameraView != null) {
                ce.mCameraView.btnTorch.setVisibility(View.INVISIBLE);
            }

            if(ce.mCameraStateListener != null) {
                // Reports the enhancer's own current state rather than newState.
                ce.mCameraStateListener.onCameraStateChanged(ce.getCameraState());
            }
        }

    }
}
