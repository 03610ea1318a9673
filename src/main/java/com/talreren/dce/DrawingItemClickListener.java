/*
 * A single method, so a lambda can serve as the listener.
 */
package com.talreren.dce;

/**
 * Told of each drawing item under a touch of a CameraView or an ImageEditorView.
 */
public interface DrawingItemClickListener {
    void onClick(DrawingItem item);
}
