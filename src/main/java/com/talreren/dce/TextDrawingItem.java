/*
 * Lays out and draws a block of text with TextLayout. Its top-left corner, width and height are
 * mapped into view pixels through the canvas matrix, and the rectangle it covered is recorded.
 * isClickWithinArea tests touches against that recorded rectangle, so an item can only be hit
 * after it has been drawn at least once.
 */
package com.talreren.dce;

import app.camera.wrapper.TextLayout;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A text laid out in lines of a width from its top left corner, cut off with "..." below a height
 * (0 for none).
 */
public class TextDrawingItem extends DrawingItem<String> {
    private final String text;
    private final Point topLeft;
    private final int width;
    private final int height;
    /** Where it was drawn last, in the view's pixels. */
    private volatile RectF drawnArea;

    public TextDrawingItem(String text, Point topLeft, int width, int height) {
        this.text = text;
        this.topLeft = topLeft;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getMediaType() {
        return 4;
    }

    public String getText() {
        return text;
    }

    @Override
    boolean isClickWithinArea(MotionEvent motionEvent) {
        RectF area = drawnArea;
        // Null until the first draw, so no click hits an undrawn item; the volatile field is read
        // once, so the null check and contains see the same rectangle.
        return area != null && area.contains(motionEvent.getX(), motionEvent.getY());
    }

    @Override
    void draw(Canvas canvas, Matrix toView, DrawingStyle style) {
        float[] corner = {topLeft.x, topLeft.y};
        toView.mapPoints(corner);
        TextLayout layout = new TextLayout();
        layout.paint = textPaint(style);
        layout.fontMetrics = layout.paint.getFontMetricsInt();
        // mapRadius scales a length, not a point, so the matrix's translation does not affect it;
        // at scale 2, for example, a width of 100 becomes 200.
        int textHeight = layout.layoutText(text, (int) toView.mapRadius(width), (int) toView.mapRadius(height));
        layout.drawText(canvas, corner[0], corner[1]);
        // The hit area spans the scaled width, but only the height that the laid-out text actually
        // took.
        drawnArea = new RectF(corner[0], corner[1], corner[0] + toView.mapRadius(width), corner[1] + textHeight);
    }
}
