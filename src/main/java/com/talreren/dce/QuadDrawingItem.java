/*
 * Wraps a Quadrilateral so that it can be hit-tested and drawn in view pixels. toView maps the
 * corners through a Matrix. getVirtualDrawingArea picks that matrix by coordinate base, and
 * isClickWithinArea tests a touch against the mapped corners. draw maps them with the canvas
 * matrix, outlines and optionally fills them, and puts the label above the topmost corner.
 */
package com.talreren.dce;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.talreren.core.basic_structures.Quadrilateral;

/**
 * A quadrilateral, drawn with its label above it. An ImageEditorView edits its corners in place.
 */
public class QuadDrawingItem extends DrawingItem<Quadrilateral> {
    /**
     * Kept by reference as given, so an edit to its points changes what is both drawn and
     * hit-tested.
     */
    private final Quadrilateral quad;

    public QuadDrawingItem(Quadrilateral quad) {
        this.quad = quad;
    }

    @Override
    public int getMediaType() {
        return 2;
    }

    public Quadrilateral getQuad() {
        return quad;
    }

    /**
     * The corners in the view's pixels, or null while coordinate base 0 has no transform.
     */
    PointF[] getVirtualDrawingArea() {
        // Base 0 needs the item's transform, and without one there is nothing to map to, so
        // callers get null.
        if (getCoordinateBase() == 0 && getTransform() == null) {
            return null;
        }
        // Any other base is used as is, because the identity matrix leaves the corners unchanged.
        return toView(getCoordinateBase() == 0 ? getTransform().matrix : new Matrix());
    }

    private PointF[] toView(Matrix matrix) {
        // Packs the corners as x0, y0 … x3, y3, the layout mapPoints expects, then unpacks them
        // into new PointFs so the quad itself is never changed.
        float[] xy = new float[8];
        for (int i = 0; i < 4; i++) {
            xy[2 * i] = quad.points[i].x;
            xy[2 * i + 1] = quad.points[i].y;
        }
        matrix.mapPoints(xy);
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    @Override
    boolean isClickWithinArea(MotionEvent motionEvent) {
        PointF[] area = getVirtualDrawingArea();
        if (area == null) {
            return false;
        }
        // Rounded because Quadrilateral takes integer Points; for example, a mapped corner at
        // (10.6, 4.4) becomes (11, 4).
        Point[] corners = new Point[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new Point(Math.round(area[i].x), Math.round(area[i].y));
        }
        return new Quadrilateral(corners[0], corners[1], corners[2], corners[3])
                .isPointInQuadrilateral(new Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY())));
    }

    /** The corners are joined in the order that makes a simple quadrilateral of them. */
    @Override
    void draw(Canvas canvas, Matrix toView, DrawingStyle style) {
        PointF[] points = toView(toView);
        // The order type counts from 1 while the table is indexed from 0, so each type selects the
        // row at index type minus 1.
        int[] order = ImageEditorCanvas.CORNER_ORDERS[ImageEditorCanvas.getQuadOrderType(points) - 1];
        Path path = new Path();
        path.moveTo(points[order[0]].x, points[order[0]].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(points[order[i]].x, points[order[i]].y);
        }
        path.close();
        // A fill colour of 0 skips the fill, but the outline is always drawn.
        if (style.getFillColor() != 0) {
            canvas.drawPath(path, fillPaint(style));
        }
        canvas.drawPath(path, strokePaint(style));
        String label = getLabel();
        if (!label.isEmpty()) {
            // Finds the corner with the smallest y, the highest on screen; on a tie the earlier
            // corner wins, since only a strictly smaller y replaces it.
            PointF top = points[0];
            for (PointF point : points) {
                top = point.y < top.y ? point : top;
            }
            // The label's baseline sits twice the stroke width above that corner, which is 6
            // pixels for a 3-pixel stroke.
            canvas.drawText(label, top.x, top.y - style.getStrokeWidth() * 2, textPaint(style));
        }
    }
}
