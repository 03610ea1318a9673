/*
 * Drags an edge handle of a crop shape by moving its two corner views together, along one axis
 * only and clamped to the crop bounds. A touch-down stores the start point, and each move shifts
 * both corners by the offset from it. A release re-lays out the edge handles of quad items
 * according to the quad's corner order, then reports a click. Every event ends by redrawing the
 * canvas's drawing view.
 */
package com.talreren.dce;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class CropCornerTouchListener implements View.OnTouchListener {

    public final ImageEditorCanvas editorCanvas;
    public final ImageView cornerA;
    public final ImageView cornerB;
    /**
     * Limits corner positions: each axis is clamped to the range from its low edge minus the
     * handle offset to its high edge minus the handle offset.
     */
    public final RectF cropBounds;
    /**
     * Touch position at ACTION_DOWN, in the touched view's coordinates; each move measures its
     * offset from it.
     */
    public final PointF startPoint = new PointF();

    public CropCornerTouchListener(ImageEditorCanvas cv, ImageView ivA, ImageView ivB, RectF bounds) {
        editorCanvas = cv;
        cornerA = ivA;
        cornerB = ivB;
        cropBounds = bounds;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startPoint.x = event.getX();
                this.startPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = event.getX() - startPoint.x;
                float dy = event.getY() - startPoint.y;
                float aNewX = cornerA.getX() + dx;
                float bNewX = cornerB.getX() + dx;
                float aNewY = cornerA.getY() + dy;
                float bNewY = cornerB.getY() + dy;
                // a horizontal edge moves vertically, a vertical edge moves horizontally
                if (Math.abs(cornerA.getX() - cornerB.getX()) > Math.abs(cornerA.getY() - cornerB.getY())) {
                    float aMinY = this.cropBounds.top;
                    float aMaxY = this.cropBounds.bottom - ImageEditorCanvas.getHandleOffset(editorCanvas);
                    // With top 100, bottom 500 and offset 20, y is kept within 80 to 480: a
                    // candidate of 50 becomes 80 and 490 becomes 480.
                    float newY = Math.max(aMinY - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(aMaxY, aNewY));
                    float bMinY = this.cropBounds.top;
                    float bMaxY = this.cropBounds.bottom - ImageEditorCanvas.getHandleOffset(editorCanvas);
                    float nextY = Math.max(bMinY - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(bMaxY, bNewY));
                    cornerA.setY(newY);
                    cornerB.setY(nextY);
                } else {
                    float aMinX = this.cropBounds.left;
                    float aMaxX = this.cropBounds.right - ImageEditorCanvas.getHandleOffset(editorCanvas);
                    float newX = Math.max(aMinX - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(aMaxX, aNewX));
                    float bMinX = this.cropBounds.left;
                    float bMaxX = this.cropBounds.right - ImageEditorCanvas.getHandleOffset(editorCanvas);
                    float nextX = Math.max(bMinX - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(bMaxX, bNewX));
                    cornerA.setX(newX);
                    cornerB.setX(nextX);
                }
                break;
            default: {
                // Events other than up, such as cancel, change nothing here.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    break;
                }

                // Only media type 2 items, handled as quads, get their handles re-laid out; an
                // order type other than 1, 2 or 3 leaves the handles where they are.
                if (ImageEditorCanvas.getDrawingItem(this.editorCanvas) != null && ImageEditorCanvas.getDrawingItem(this.editorCanvas).getMediaType() == 2) {
                    int pos = ImageEditorCanvas.getQuadOrderType(((QuadDrawingItem) ImageEditorCanvas.getDrawingItem(this.editorCanvas)).getVirtualDrawingArea());
                    if (pos == 1) {
                        ImageEditorCanvas.applyHandleLayout(ImageEditorCanvas.getEdgeHandles(this.editorCanvas), ImageEditorCanvas.getFirstOrderLayout(this.editorCanvas));
                    } else if (pos == 2) {
                        ImageEditorCanvas.applyHandleLayout(ImageEditorCanvas.getEdgeHandles(this.editorCanvas), ImageEditorCanvas.getSecondOrderLayout(this.editorCanvas));
                    } else if (pos == 3) {
                        ImageEditorCanvas.applyHandleLayout(ImageEditorCanvas.getEdgeHandles(this.editorCanvas), ImageEditorCanvas.getThirdOrderLayout(this.editorCanvas));
                    }
                }

                view.performClick();
            }
        }

        ImageEditorCanvas.getDrawingView(this.editorCanvas).invalidate();
        // Returning true consumes every event, which keeps the move and up events of the gesture
        // coming to this listener.
        return true;
    }
}
