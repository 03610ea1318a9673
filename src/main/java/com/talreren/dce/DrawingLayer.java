/*
 * Keeps one layer's item list, its visibility and its default style, and tells its single listener
 * of each change. draw resolves each item's style and hands the drawing to DrawingItem.drawOn. The
 * items sit in a copy-on-write list, so draw iterates a snapshot while other threads replace them.
 */
package com.talreren.dce;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The drawing items of one layer of a CameraView or an ImageEditorView, drawn in order above the
 * layers of lower ids. Its items may be set from any thread: its view's listener redraws.
 */
public class DrawingLayer {
    /** Layers 1 to 3 hold the results that CameraView draws: detected quads, barcodes, text lines. */
    static final int FIRST_RESULT_LAYER = 1;
    static final int LAST_RESULT_LAYER = 3;
    /** The tip's layer. */
    static final int TIP_LAYER = 999;

    boolean ifHasListener;
    private DrawingLayerListener listener;
    private final int id;
    private final List<DrawingItem> items = new CopyOnWriteArrayList<>();
    private volatile boolean visible = true;
    /**
     * The style of the items that name none: the stroke preset of the result kind for layers 1 to
     * 3, yellow for the others.
     */
    private final int defaultStyleId;

    DrawingLayer(int id) {
        this.id = id;
        // Layers 1 to 3 use their own id as the style id, so layer 2 draws in style 2; layer 150
        // or 999 draws in STYLE_YELLOW_STROKE.
        defaultStyleId = id >= FIRST_RESULT_LAYER && id <= LAST_RESULT_LAYER ? id : DrawingStyleManager.STYLE_YELLOW_STROKE;
    }

    void setListener(DrawingLayerListener listener) {
        this.listener = listener;
        // A plain flag kept beside the listener, telling whether one is set.
        ifHasListener = listener != null;
    }

    public int getId() {
        return id;
    }

    /** Replaces the items; null or an empty list leaves none. */
    public void setDrawingItems(List<DrawingItem> items) {
        // Clearing and adding are two separate writes; holding the list's lock keeps them from
        // interleaving with the other locked writes of this class.
        synchronized (this.items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
        // The listener receives the argument itself, so a null given here reaches it as null, with
        // clear set.
        notifyListener(items, true);
    }

    /** The items, in drawing order (a live list). */
    public List<DrawingItem> getDrawingItems() {
        // Returns the copy-on-write list itself; writes through it change the layer without
        // notifying the listener.
        return items;
    }

    public void clearDrawingItems() {
        synchronized (items) {
            items.clear();
        }
        notifyListener(null, true);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // clear is false and no items are sent: only the visibility changed.
        notifyListener(null, false);
    }

    private void notifyListener(List<DrawingItem> items, boolean clear) {
        // The field is read once, so the null check and the call use the same listener even if
        // setListener runs at the same time.
        DrawingLayerListener l = listener;
        if (l != null) {
            l.onChanged(items, clear, id);
        }
    }

    /**
     * Draws the visible items, each in its style or else the layer's; imageToView maps image
     * coordinates for the items that have no transform of their own (null while unknown).
     */
    void draw(Canvas canvas, Matrix imageToView) {
        if (!visible) {
            return;
        }
        for (DrawingItem item : items) {
            // The style falls back in three steps: the item's own id when it is non-zero, then the
            // layer's default, then yellow stroke. An item with an id the manager does not know
            // draws in the layer's style.
            DrawingStyle style = item.getDrawingStyleId() != 0 ? DrawingStyleManager.getDrawingStyle(item.getDrawingStyleId()) : null;
            if (style == null) {
                style = DrawingStyleManager.getDrawingStyle(defaultStyleId);
            }
            if (style == null) {
                style = DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_YELLOW_STROKE);
            }
            item.drawOn(canvas, imageToView, style);
        }
    }
}
