/*
 * Base of every drawn shape. It keeps the coordinate base, an optional transform, a style id and
 * named notes, and its final drawOn picks the matrix that the subclass's draw receives. Subclasses
 * supply the media type, hit testing and the drawing itself. The static helpers turn a
 * DrawingStyle into stroke, fill and text paints. Notes are guarded by the item's lock, so adding
 * them and building the label may happen on different threads.
 */
package com.talreren.dce;

import app.camera.wrapper.MatrixHolder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Something drawn on a DrawingLayer of a CameraView or an ImageEditorView. With coordinate base 0
 * its coordinates are the image's (a CameraView's frames, an ImageEditorView's image) and go
 * through its transform to the view; with any other base they are the view's pixels. Its style is
 * a DrawingStyleManager id, 0 for its layer's. Its notes are drawn as its label.
 *
 * @param <T> the kind of shape that the item holds
 */
public abstract class DrawingItem<T> {
    /**
     * 0, the default, means image coordinates.
     */
    private int coordinateBase;
    private MatrixHolder transform;
    /**
     * 0, the default, makes DrawingLayer.draw use the layer's style.
     */
    private int drawingStyleId;
    private final Map<String, Note> notes = new LinkedHashMap<>();

    /** 1 a rectangle, 2 a quadrilateral, 4 a text, 16 an arc. */
    public abstract int getMediaType();

    public int getCoordinateBase() {
        return coordinateBase;
    }

    public void setCoordinateBase(int coordinateBase) {
        this.coordinateBase = coordinateBase;
    }

    MatrixHolder getTransform() {
        return transform;
    }

    void setTransform(MatrixHolder transform) {
        this.transform = transform;
    }

    public int getDrawingStyleId() {
        return drawingStyleId;
    }

    public void setDrawingStyleId(int drawingStyleId) {
        this.drawingStyleId = drawingStyleId;
    }

    /**
     * Adds a note; one of the same name is replaced only when replace is set.
     */
    public synchronized void addNote(Note note, boolean replace) {
        // Without replace, the first note of a name wins. With replace, the new note keeps the old
        // note's place in the order, because LinkedHashMap keeps a key's first insertion position.
        if (replace || !notes.containsKey(note.getName())) {
            notes.put(note.getName(), note);
        }
    }

    public synchronized Note getNote(String name) {
        return notes.get(name);
    }

    /** Whether a touch (in the view's pixels) falls on the item as it is drawn. */
    abstract boolean isClickWithinArea(MotionEvent motionEvent);

    /** Draws the item with the image-to-view matrix that its coordinates need. */
    abstract void draw(Canvas canvas, Matrix toView, DrawingStyle style);

    /**
     * Draws the item: view coordinates as they are, image coordinates through its transform, or
     * the canvas's own matrix while it has none; nothing while neither is known.
     */
    final void drawOn(Canvas canvas, Matrix canvasMatrix, DrawingStyle style) {
        // Examples: base 1 draws through an identity matrix. Base 0 with a transform whose matrix
        // is set uses that matrix. Base 0 with no transform, or with a transform whose matrix is
        // still null, uses canvasMatrix; when that is null too, the item is not drawn.
        Matrix toView = coordinateBase != 0 ? new Matrix()
                : transform != null && transform.matrix != null ? transform.matrix : canvasMatrix;
        if (toView != null) {
            draw(canvas, toView, style);
        }
    }

    /** The notes' contents, in the order they came, as one line ("" without notes). */
    synchronized String getLabel() {
        List<String> contents = new ArrayList<>();
        for (Note note : notes.values()) {
            contents.add(note.getContent());
        }
        // Notes "A" then "B" give "A, B"; a single note gives its content alone.
        return String.join(", ", contents);
    }

    static Paint strokePaint(DrawingStyle style) {
        // Anti-aliased stroke only, so the shape's inside is left unpainted by this paint.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.getStrokeColor());
        paint.setStrokeWidth(style.getStrokeWidth());
        return paint;
    }

    static Paint fillPaint(DrawingStyle style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.getFillColor());
        return paint;
    }

    /** The style's text, with a dark shadow so that it reads on any picture. */
    static Paint textPaint(DrawingStyle style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.getTextColor());
        // The font size is in sp and becomes pixels through the system's display metrics; 14 sp at
        // a scaled density of 2 gives 28 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.getFontSize(),
                Resources.getSystem().getDisplayMetrics()));
        // An empty family keeps the default typeface.
        if (!style.getFontFamily().isEmpty()) {
            paint.setTypeface(Typeface.create(style.getFontFamily(), Typeface.NORMAL));
        }
        // A shadow radius of 3 px, offset 1 px right and 1 px down.
        paint.setShadowLayer(3, 1, 1, Color.BLACK);
        return paint;
    }
}
