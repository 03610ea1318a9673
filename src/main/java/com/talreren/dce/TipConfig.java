/*
 * A mutable holder for a tip's placement and timing. The constructor sets all four public fields,
 * and anyone holding the object may change them later.
 */
package com.talreren.dce;

import android.graphics.Point;

/**
 * Where a CameraView or ImageEditorView shows its tip: the top left corner and the width of its
 * text, their coordinate base (see DrawingItem), and how long each message stays, in milliseconds.
 */
public class TipConfig {
    public Point topLeftPoint;
    public int width;
    public int coordinateBase;
    public long duration;

    public TipConfig(Point topLeftPoint, int width, int coordinateBase, long duration) {
        this.topLeftPoint = topLeftPoint;
        this.width = width;
        this.coordinateBase = coordinateBase;
        this.duration = duration;
    }
}
