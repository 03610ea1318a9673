/*
 * Keeps the picked item and, for a quadrilateral, eight handle views in step with it. A tap picks
 * the topmost item that was hit, and select rebuilds the handles and their listeners.
 * setImageMatrix moves the corner handles onto the quadrilateral; the overridden invalidate works
 * the other way, writing the handles' centres back into the quadrilateral's points and centring
 * each edge handle between its corners. orderLayouts holds one set of edge listeners for each
 * corner order, and the static accessors give other classes of the package this state.
 */
package com.talreren.dce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

/**
 * Draws an ImageEditorView's drawing layers over its image and lets the user pick an item with a
 * tap. A picked quadrilateral gets a handle on each corner, which drags that corner with a
 * magnifier (MagnifierTouchListener), and one on each edge, which drags the edge's two corners
 * (CropCornerTouchListener); the handles are views of the editor view (a FrameLayout).
 */
public class ImageEditorCanvas extends View {
    /** The three ways of joining four corners into a quadrilateral, by order type 1, 2 and 3. */
    static final int[][] CORNER_ORDERS = {{0, 1, 2, 3}, {0, 1, 3, 2}, {0, 2, 1, 3}};

    /** The view's layers (DrawingLayerContainer's map). */
    NavigableMap<Integer, DrawingLayer> layers;
    /**
     * Holds a copy of the values: setImageMatrix copies into this one object, so later changes the
     * caller makes to its own matrix do not show until it is set again.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Every handle listener built in select gets this object, so setImageBounds updates it in
     * place with set; the listeners then see the current bounds.
     */
    private final RectF imageBounds = new RectF();
    /** Half a handle's side: a handle's position plus this is the point that it marks. */
    private final float handleOffset;
    /**
     * Built on the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    private final Handler magnifierHandler = new MagnifierHandler(this, Looper.getMainLooper());
    private MagnifierView magnifierView;
    private int magnifierSize;
    /**
     * The picked item and its layer's id; clearLayer compares that id to drop the pick when its
     * layer is cleared.
     */
    private DrawingItem selectedItem;
    private int selectedLayerId;
    /** The picked quadrilateral's handles, by corner and by edge; null while none is picked. */
    private ImageView[] cornerHandles;
    /**
     * Indexed like cornerHandles. Each edge handle's tag is the CropCornerTouchListener that
     * applyHandleLayout gave it, and invalidate reads that tag to place the handle.
     */
    private ImageView[] edgeHandles;
    /** For each order type, the edge handles' listeners: edge i joins the order's corners i and i+1. */
    private View.OnTouchListener[][] orderLayouts;

    public ImageEditorCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels for this display, so a handle is 24 dp across; at a density of 2 the
        // offset is 24 px and a handle 48 px.
        handleOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    static MagnifierView getMagnifierView(ImageEditorCanvas canvas) {
        return canvas.magnifierView;
    }

    static void setMagnifierView(ImageEditorCanvas canvas, MagnifierView view) {
        canvas.magnifierView = view;
    }

    static int getMagnifierSize(ImageEditorCanvas canvas) {
        return canvas.magnifierSize;
    }

    static void setMagnifierSize(ImageEditorCanvas canvas, int size) {
        canvas.magnifierSize = size;
    }

    static float getHandleOffset(ImageEditorCanvas canvas) {
        return canvas.handleOffset;
    }

    /** The picked item, whose handles are dragged. */
    static DrawingItem getDrawingItem(ImageEditorCanvas canvas) {
        return canvas.selectedItem;
    }

    /** The view that draws the picked item. */
    static View getDrawingView(ImageEditorCanvas canvas) {
        return canvas;
    }

    static Handler getMagnifierHandler(ImageEditorCanvas canvas) {
        return canvas.magnifierHandler;
    }

    static ImageView[] getEdgeHandles(ImageEditorCanvas canvas) {
        return canvas.edgeHandles;
    }

    /**
     * orderLayouts is built only when a quadrilateral is picked and is kept after the pick is
     * dropped, so these three need some quadrilateral to have been picked first.
     */
    static View.OnTouchListener[] getFirstOrderLayout(ImageEditorCanvas canvas) {
        return canvas.orderLayouts[0];
    }

    static View.OnTouchListener[] getSecondOrderLayout(ImageEditorCanvas canvas) {
        return canvas.orderLayouts[1];
    }

    static View.OnTouchListener[] getThirdOrderLayout(ImageEditorCanvas canvas) {
        return canvas.orderLayouts[2];
    }

    /**
     * Which way of joining the corners (CORNER_ORDERS) gives a quadrilateral whose sides do not
     * cross: 1, 2 or 3 (the first such; 1 when the corners lie on one line).
     */
    static int getQuadOrderType(PointF[] corners) {
        // Each order is tested on its two pairs of opposite sides: corners o0 to o1 against o2 to
        // o3, and o1 to o2 against o3 to o0. Corners (0,0), (10,0), (0,10), (10,10) fail order 1,
        // because side 1-2, from (10,0) to (0,10), crosses side 3-0, from (10,10) to (0,0). Order
        // 2 joins corners 0, 1, 3, 2, none of its sides cross, and 2 is returned.
        for (int type = 1; type <= 3; type++) {
            int[] o = CORNER_ORDERS[type - 1];
            if (!cross(corners[o[0]], corners[o[1]], corners[o[2]], corners[o[3]])
                    && !cross(corners[o[1]], corners[o[2]], corners[o[3]], corners[o[0]])) {
                return type;
            }
        }
        // Reached only when every order has a pair of crossing sides; order 1 is then used.
        return 1;
    }

    /** Whether segment ab crosses segment cd. */
    private static boolean cross(PointF a, PointF b, PointF c, PointF d) {
        // Both tests are strict: each segment's ends must lie on opposite sides of the other
        // segment's line. Segments that only touch, or that lie on one line where every sign is 0,
        // do not count as crossing.
        return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
    }

    private static float side(PointF a, PointF b, PointF p) {
        // Gives the sign of the cross product of b minus a and p minus a: 1 or -1 for the two
        // sides of the line through a and b, and 0 on the line.
        return Math.signum((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x));
    }

    /** Gives each edge handle the listener of its edge in the layout. */
    static void applyHandleLayout(ImageView[] handles, View.OnTouchListener[] layout) {
        // layout needs at least as many entries as there are handles. The tag is set as well as
        // the listener because invalidate reads the tag to find the two corners that an edge
        // handle sits between.
        for (int i = 0; i < handles.length; i++) {
            handles[i].setOnTouchListener(layout[i]);
            handles[i].setTag(layout[i]);
        }
    }

    DrawingItem getSelectedItem() {
        return selectedItem;
    }

    /** A layer's items went: so does its picked item. */
    void clearLayer(int layerId) {
        // Only a pick in the cleared layer is dropped; select(null, 0) removes its handles and
        // redraws.
        if (selectedItem != null && selectedLayerId == layerId) {
            select(null, 0);
        }
    }

    void setImageMatrix(Matrix matrix) {
        // Copies the values first, then moves the corner handles so they stay on the
        // quadrilateral's corners under the new matrix.
        imageMatrix.set(matrix);
        placeCornerHandles();
    }

    /** Where the image shows, in the view: the handles stay inside it. */
    void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP picks, and only once layers has been given.
        if (event.getAction() == MotionEvent.ACTION_UP && layers != null) {
            // The topmost item under the touch is picked; a touch on none drops the pick.
            for (Map.Entry<Integer, DrawingLayer> entry : layers.descendingMap().entrySet()) {
                // Invisible layers are skipped. Within a layer the items go from last to first,
                // since later items are drawn over earlier ones.
                if (entry.getValue().isVisible()) {
                    List<DrawingItem> items = entry.getValue().getDrawingItems();
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).isClickWithinArea(event)) {
                            select(items.get(i), entry.getKey());
                            return true;
                        }
                    }
                }
            }
            select(null, 0);
        }
        // Always true, so the view keeps getting the gesture after ACTION_DOWN and receives the
        // ACTION_UP that picks.
        return true;
    }

    private void select(DrawingItem item, int layerId) {
        // Picking the same item again, or null while nothing is picked, changes nothing; a tap on
        // the picked quadrilateral leaves its handles where they are.
        if (item == selectedItem) {
            return;
        }
        // The canvas must sit directly in a FrameLayout, because the handles are added to that
        // parent as sibling views drawn over the canvas.
        FrameLayout parent = (FrameLayout) getParent();
        // The old handles go before new ones are made, so the parent holds at most one set of
        // eight handles.
        if (cornerHandles != null) {
            for (int i = 0; i < 4; i++) {
                parent.removeView(cornerHandles[i]);
                parent.removeView(edgeHandles[i]);
            }
            cornerHandles = null;
            edgeHandles = null;
        }
        selectedItem = item;
        selectedLayerId = layerId;
        // Only a quadrilateral gets handles; any other item is just picked and redrawn.
        if (item instanceof QuadDrawingItem) {
            cornerHandles = new ImageView[4];
            edgeHandles = new ImageView[4];
            for (int i = 0; i < 4; i++) {
                cornerHandles[i] = handle(Color.WHITE);
                edgeHandles[i] = handle(Color.CYAN);
            }
            for (int i = 0; i < 4; i++) {
                // Corner i's listener gets its two neighbours by index, (i+3)%4 and (i+1)%4;
                // corner 0, for example, gets corners 3 and 1.
                cornerHandles[i].setOnTouchListener(new MagnifierTouchListener(this, cornerHandles[(i + 3) % 4], cornerHandles[(i + 1) % 4], imageBounds));
                parent.addView(cornerHandles[i]);
                parent.addView(edgeHandles[i]);
            }
            // One set of edge listeners for each of the three corner orders. In order 2, {0, 1, 3,
            // 2}, edge 1 joins corners 1 and 3 and edge 3 joins corners 2 and 0.
            orderLayouts = new View.OnTouchListener[3][4];
            for (int type = 0; type < 3; type++) {
                int[] o = CORNER_ORDERS[type];
                for (int i = 0; i < 4; i++) {
                    orderLayouts[type][i] = new CropCornerTouchListener(this, cornerHandles[o[i]], cornerHandles[o[(i + 1) % 4]], imageBounds);
                }
            }
            // Order matters here. The corner handles are placed and the edge handles tagged before
            // the invalidate on the last line, which reads each edge handle's tag to centre it
            // between its corners.
            placeCornerHandles();
            PointF[] area = ((QuadDrawingItem) item).getVirtualDrawingArea();
            // Without a virtual area the edges use order 1; otherwise they use the first order
            // whose sides do not cross.
            applyHandleLayout(edgeHandles, orderLayouts[area == null ? 0 : getQuadOrderType(area) - 1]);
        }
        invalidate();
    }

    private ImageView handle(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        ImageView handle = new ImageView(getContext());
        handle.setImageDrawable(shape);
        // The side is twice handleOffset, rounded, so the handle's centre lies handleOffset from
        // its top-left corner.
        int side = Math.round(handleOffset * 2);
        handle.setLayoutParams(new FrameLayout.LayoutParams(side, side));
        return handle;
    }

    /** From the item's coordinates to the view's: its transform, else the image's matrix. */
    private Matrix toView(DrawingItem item) {
        // Same rule as DrawingItem.drawOn, except that the last fallback is this canvas's image
        // matrix, which is never null.
        if (item.getCoordinateBase() != 0) {
            return new Matrix();
        }
        return item.getTransform() != null && item.getTransform().matrix != null ? item.getTransform().matrix : imageMatrix;
    }

    /** Puts the corner handles on the picked quadrilateral's corners. */
    private void placeCornerHandles() {
        // No handles means no quadrilateral is picked, so nothing is placed.
        if (cornerHandles == null) {
            return;
        }
        QuadDrawingItem item = (QuadDrawingItem) selectedItem;
        float[] xy = new float[2];
        for (int i = 0; i < 4; i++) {
            xy[0] = item.getQuad().points[i].x;
            xy[1] = item.getQuad().points[i].y;
            // Maps the corner to view pixels, then shifts the handle up and left by handleOffset
            // so its centre lands on the corner. A corner mapped to (100, 200) with an offset of
            // 24 puts the handle at (76, 176).
            toView(item).mapPoints(xy);
            cornerHandles[i].setX(xy[0] - handleOffset);
            cornerHandles[i].setY(xy[1] - handleOffset);
        }
    }

    /**
     * The handles' touch listeners move them and then invalidate the drawing view: the picked
     * quadrilateral takes its corners from their handles at once, and each edge handle moves
     * halfway between the two corners that it drags.
     */
    @Override
    public void invalidate() {
        // Runs on every invalidate, including those the system or the handle listeners make; with
        // no handles only the redraw happens.
        if (cornerHandles != null) {
            QuadDrawingItem item = (QuadDrawingItem) selectedItem;
            Matrix toImage = new Matrix();
            // Inverts the same matrix that placeCornerHandles used, so a handle that has not moved
            // maps back to its corner, up to rounding.
            toView(item).invert(toImage);
            float[] xy = new float[2];
            for (int i = 0; i < 4; i++) {
                xy[0] = cornerHandles[i].getX() + handleOffset;
                xy[1] = cornerHandles[i].getY() + handleOffset;
                toImage.mapPoints(xy);
                // The points are whole numbers, so the image position is rounded: 10.6 becomes 11
                // and 10.4 becomes 10.
                item.getQuad().points[i].set(Math.round(xy[0]), Math.round(xy[1]));
            }
            for (ImageView edge : edgeHandles) {
                CropCornerTouchListener listener = (CropCornerTouchListener) edge.getTag();
                // All handles share one size, so averaging the two corner handles' top-left
                // positions also centres the edge handle between the corners' centres. Corners at
                // (76, 176) and (176, 176) put it at (126, 176).
                edge.setX((listener.cornerA.getX() + listener.cornerB.getX()) / 2);
                edge.setY((listener.cornerA.getY() + listener.cornerB.getY()) / 2);
            }
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers go in ascending id, so higher layers draw over lower ones. Each uses the image
        // matrix for items that have no transform of their own.
        if (layers != null) {
            for (DrawingLayer layer : layers.values()) {
                layer.draw(canvas, imageMatrix);
            }
        }
    }
}
