/*
 * Draws an enlarged patch of a bitmap around a chosen point, with a white cross and border on top.
 * updateSnapshot stores the bitmap and point and invalidates the view. onDraw then crops a
 * rectangle half the view's size, centred on the point, and stretches it over the whole view.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows, twice as large, the part of a snapshot of the image editor's canvas around the point
 * that a dragged handle marks, with a cross on that point.
 */
public class MagnifierView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap snapshot;
    private float x;
    private float y;

    public MagnifierView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    /** The snapshot to show around (x, y); null shows none. */
    public void updateSnapshot(Bitmap snapshot, float x, float y) {
        this.snapshot = snapshot;
        this.x = x;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (snapshot != null) {
            // For a 200 by 100 view and point (300, 150), the source rectangle starts at left 250
            // and top 125 and is 100 by 50, centred on the point.
            int left = Math.round(x - width / 4f);
            int top = Math.round(y - height / 4f);
            canvas.drawBitmap(snapshot, new Rect(left, top, left + width / 2, top + height / 2),
                    new Rect(0, 0, width, height), null);
        }
        // The lines meet at the view's centre, which is where the point lands because the source
        // rectangle is centred on it.
        canvas.drawLine(width / 2f, 0, width / 2f, height, linePaint);
        canvas.drawLine(0, height / 2f, width, height / 2f, linePaint);
        canvas.drawRect(0, 0, width, height, linePaint);
    }
}
