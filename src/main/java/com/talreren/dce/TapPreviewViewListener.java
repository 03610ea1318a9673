/*
 * A single callback receives the x and y of a tap on the preview.
 */
package com.talreren.dce;

/**
 * Told of a tap on CameraView's preview, in the preview's pixels.
 */
interface TapPreviewViewListener {
    void onTouchFocus(float x, float y);
}
