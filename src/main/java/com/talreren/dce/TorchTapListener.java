/*
 * Toggles the camera view's torch flag on each single tap, swaps the torch button's background to
 * match, and reports the new state to the torch button listener if one is set.
 */
package com.talreren.dce;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TorchTapListener extends GestureDetector.SimpleOnGestureListener {

    public final CameraView cameraView;

    public TorchTapListener(CameraView cv) {
        super();
        cameraView = cv;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The flag flips before the listener is called, so the listener receives the state after
        // the tap.
        cameraView.isTorchSetToOn = !cameraView.isTorchSetToOn;
        if (cameraView.isTorchSetToOn) {
            cameraView.btnTorch.setBackground(cameraView.imgTorchOpen);
        } else {
            cameraView.btnTorch.setBackground(cameraView.imgTorchClose);
        }
        ToggleButtonListener listener = CameraView.getTorchButtonListener(cameraView);
        if (listener != null) {
            listener.onStateChanged(cameraView.isTorchSetToOn);
        }
        return super.onSingleTapUp(e);
    }
}
