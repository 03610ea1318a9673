/*
 * Gesture listener that passes the coordinates of each single tap on the camera view, in view
 * pixels, to the view's tap listener when one is set.
 */
package com.talreren.dce;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapFocusListener extends GestureDetector.SimpleOnGestureListener {

    public final CameraView cameraView;

    public TapFocusListener(CameraView cv) {
        super();
        cameraView = cv;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true claims the gesture from its down event.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        TapPreviewViewListener tfl = CameraView.getTapPreviewViewListener(cameraView);
        if (tfl != null) {
            tfl.onTouchFocus(e.getX(), e.getY());
        }
        return false;
    }
}
