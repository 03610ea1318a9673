/*
 * Applies the camera view's current buffer-to-preview matrix to a list of drawing items sent in a
 * message, then asks the layer canvas to redraw.
 */
package com.talreren.dce;

import app.camera.wrapper.MatrixHolder;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TransformHandler extends Handler {
    public final CameraView cameraView;

    public TransformHandler(CameraView cameraView, Looper looper) {
        super(looper);
        this.cameraView = cameraView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages are dropped while the view has no layer canvas.
        if (this.cameraView.mLayerCanvas != null) {
            CopyOnWriteArrayList itemList = (CopyOnWriteArrayList) msg.obj;
            if (itemList != null && !itemList.isEmpty()) {
                Matrix rotatedBufferToPreviewTransformMatrix = this.cameraView.getRotatedBufferToPreviewTransformMatrix();
                if (rotatedBufferToPreviewTransformMatrix != null) {
                    // One holder wraps the matrix and is handed to every item in the list.
                    MatrixHolder viewMatrixHolder = new MatrixHolder(rotatedBufferToPreviewTransformMatrix);
                    Iterator iterator = itemList.iterator();
                    while (iterator.hasNext()) {
                        DrawingItem di = (DrawingItem) iterator.next();
                        di.setTransform(viewMatrixHolder);
                    }
                    this.cameraView.mLayerCanvas.postInvalidate();
                    // If the matrix is not yet available, the items keep their old transform and
                    // no redraw is requested.
                    return;
                }
            } else {
                // A null or empty list still triggers a redraw.
                this.cameraView.mLayerCanvas.postInvalidate();
            }
        }
    }
}
