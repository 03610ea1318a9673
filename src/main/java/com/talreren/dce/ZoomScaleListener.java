/*
 * Forwards each pinch scale step, with its focus point, from the camera view's scale detector to
 * the view's zoom callback when one is set.
 */
package com.talreren.dce;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final CameraView cameraView;

    public ZoomScaleListener(CameraView cv) {
        super();
        cameraView = cv;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        ZoomCallback callback = CameraView.getOnScaleListener(cameraView);
        if (callback != null) {
            callback.onZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        }
        // Returning true makes the detector take this event as the new baseline, so each factor is
        // relative to the previous event.
        return true;
    }
}
