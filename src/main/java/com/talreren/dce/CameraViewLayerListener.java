package com.talreren.dce;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a CameraView's layer changes to its TransformHandler, which gives the new items the
 * current image-to-view transform and redraws. The canvas draws the layers themselves, so a
 * cleared layer needs nothing more.
 */
final class CameraViewLayerListener implements DrawingLayerListener {
    private final CameraView cameraView;

    CameraViewLayerListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onChanged(List<DrawingItem> items, boolean clear, int layerId) {
        Handler handler = CameraView.getLayerCanvasHandler(cameraView);
        handler.sendMessage(handler.obtainMessage(layerId, items == null ? null : new CopyOnWriteArrayList<>(items)));
    }
}
