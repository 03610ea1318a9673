/*
 * Runs on the looper it is given. Both the auto-zoom switch and the licence are checked when each
 * message is handled, so a message queued before either was turned off does nothing.
 */
package com.talreren.dce;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Zooms toward the region (msg.obj, a Rect in frame pixels) that the engine found, when auto zoom
 * is on and the licence allows it.
 */
final class AutoZoomHandler extends Handler {
    private final CameraEnhancer enhancer;

    AutoZoomHandler(CameraEnhancer enhancer, Looper looper) {
        super(looper);
        this.enhancer = enhancer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CameraEnhancer.isAutoZoomEnabled(enhancer) && CameraEnhancer.isDceLicenseOk(enhancer)) {
            // msg.obj must be a Rect; any other object fails the cast.
            CameraEnhancer.getAutoZoomUtil(enhancer).zoomToward((Rect) msg.obj);
        }
    }
}
