/*
 * Turns each single tap on a CameraView into a call on its camera-switch listener.
 */
package com.talreren.dce;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class CameraSwitchTapListener extends GestureDetector.SimpleOnGestureListener {

    public final CameraView cameraView;

    public CameraSwitchTapListener(CameraView cv) {
        super();
        cameraView = cv;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true claims the gesture at its down event, so the detector goes on to report
        // onSingleTapUp.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Every tap reports false to the camera-switch listener; no state is read or stored here.
        ToggleButtonListener listener = CameraView.getCameraSwitchButtonListener(cameraView);
        // The view may have no listener set; the tap is then ignored.
        if (listener != null) {
            listener.onStateChanged(false);
        }
        return super.onSingleTapUp(e);
    }
}
