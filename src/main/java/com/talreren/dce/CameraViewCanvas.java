/*
 * Holds the layers, the frame-to-view matrix and the scan region for one preview. onDraw asks each
 * layer, in ascending id, to draw with that matrix.
 */
package com.talreren.dce;

import app.camera.wrapper.MatrixHolder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.NavigableMap;

/**
 * Draws a CameraView's drawing layers over its preview.
 */
public class CameraViewCanvas extends View {
    /** The view's layers (DrawingLayerContainer's map). */
    NavigableMap<Integer, DrawingLayer> layers;
    /** From the frames' coordinates to the view's; null until a frame and the preview are known. */
    final MatrixHolder matrixHolder = new MatrixHolder();
    /** The scan region in the view's pixels, as the camera enhancer last gave it. */
    volatile RectF region;

    public CameraViewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays null until the matrix is known. Until then, items in image coordinates that have
        // no transform of their own are skipped when drawn.
        matrixHolder.matrix = null;
    }

    void setRegion(RectF region) {
        this.region = region;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // layers stays null until the view's map is assigned, and nothing is drawn before that.
        if (layers != null) {
            for (DrawingLayer layer : layers.values()) {
                layer.draw(canvas, matrixHolder.matrix);
            }
        }
    }
}
