package com.talreren.dce;

import java.util.TimerTask;

public final class ClearDrawingTask extends TimerTask {

    public final CameraView cameraView;

    public ClearDrawingTask(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, not the UI thread, and empties layer 999.
        this.cameraView.mLayerContainer.getLayer(999).clearDrawingItems();
    }
}
