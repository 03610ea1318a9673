/*
 * Timer task that empties the tip drawing layer of whichever view it was built with, a camera view
 * or an image editor view.
 */
package com.talreren.dce;

import java.util.TimerTask;

public final class ClearDrawingTask extends TimerTask {

    public final CameraView cameraView;
    public final ImageEditorView imageEditorView;

    /**
     * Each constructor sets exactly one view; run uses the camera view when it is set and
     * otherwise the editor view.
     */
    public ClearDrawingTask(CameraView cameraView) {
        this.cameraView = cameraView;
        this.imageEditorView = null;
    }

    public ClearDrawingTask(ImageEditorView imageEditorView) {
        this.cameraView = null;
        this.imageEditorView = imageEditorView;
    }

    @Override
    public final void run() {
        (cameraView != null ? cameraView.mLayerContainer : ImageEditorView.getLayerContainer(imageEditorView)).getLayer(DrawingLayer.TIP_LAYER).clearDrawingItems();
    }
}
