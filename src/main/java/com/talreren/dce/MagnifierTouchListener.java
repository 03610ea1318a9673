/*
 * Drags a corner handle of the crop shape within the crop bounds while a magnifier shows the area
 * under it. The first touch creates the magnifier, and a down shows it. Each move clamps the
 * handle and, for media type 1 items, lines up both edge handles with it. An up re-lays out quad
 * handles, hides the magnifier and reports a click. After every event the handle's point goes to
 * the magnifier handler, the magnifier moves away from the handle, and the drawing view is
 * redrawn.
 */
package com.talreren.dce;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class MagnifierTouchListener implements View.OnTouchListener {

    public final ImageEditorCanvas editorCanvas;
    public final PointF downPoint = new PointF();
    /**
     * View position at the down event and after each move; the next move adds the finger offset
     * from downPoint to it.
     */
    public PointF viewStart = new PointF();
    public PointF horizontalHandleStart = new PointF();
    public PointF verticalHandleStart = new PointF();
    public final ImageView horizontalHandle;
    public final ImageView verticalHandle;
    public final RectF cropBounds;

    public MagnifierTouchListener(ImageEditorCanvas cv, ImageView horizontal, ImageView vertical, RectF bounds) {
        editorCanvas = cv;
        horizontalHandle = horizontal;
        verticalHandle = vertical;
        cropBounds = bounds;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // the magnifier is created lazily on the first touch
        if (ImageEditorCanvas.getMagnifierView(editorCanvas) == null) {
            MagnifierView magnifier = new MagnifierView(editorCanvas.getContext());
            // Side length is the larger of a fifth of the height and a quarter of the width, in
            // integer pixels: a 1080 by 1920 canvas gives max(384, 270) = 384.
            int magnifierSize = Math.max(editorCanvas.getHeight() / 5, editorCanvas.getWidth() / 4);
            ImageEditorCanvas.setMagnifierSize(editorCanvas, magnifierSize);
            FrameLayout.LayoutParams magnifierLayoutParams = new FrameLayout.LayoutParams(ImageEditorCanvas.getMagnifierSize(editorCanvas), ImageEditorCanvas.getMagnifierSize(editorCanvas));
            magnifier.setLayoutParams(magnifierLayoutParams);
            magnifier.setX(0);
            magnifier.setY(0);
            ImageEditorCanvas.setMagnifierView(editorCanvas, magnifier);
            ((FrameLayout) this.editorCanvas.getParent()).addView(ImageEditorCanvas.getMagnifierView(this.editorCanvas));
        }
        float deltaX;
        float deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downPoint.x = event.getX();
                this.downPoint.y = event.getY();
                deltaX = view.getX();
                deltaY = view.getY();
                this.viewStart = new PointF(deltaX, deltaY);
                deltaX = this.horizontalHandle.getX();
                deltaY = this.horizontalHandle.getY();
                this.horizontalHandleStart = new PointF(deltaX, deltaY);
                deltaX = this.verticalHandle.getX();
                deltaY = this.verticalHandle.getY();
                this.verticalHandleStart = new PointF(deltaX, deltaY);
                ImageEditorCanvas.getMagnifierView(this.editorCanvas).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getX() - this.downPoint.x;
                deltaY = event.getY() - this.downPoint.y;
                float newX = this.viewStart.x + deltaX;
                float newY = this.viewStart.y + deltaY;
                float minX = this.cropBounds.left;
                float maxX = this.cropBounds.right - ImageEditorCanvas.getHandleOffset(editorCanvas);
                // Same clamp as for edge handles: with left 100, right 500 and offset 20, x stays
                // within 80 to 480.
                newX = Math.max(minX - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(maxX, newX));
                float minY = this.cropBounds.top;
                float maxY = this.cropBounds.bottom - ImageEditorCanvas.getHandleOffset(editorCanvas);
                newY = Math.max(minY - ImageEditorCanvas.getHandleOffset(editorCanvas), Math.min(maxY, newY));
                view.setX(newX);
                view.setY(newY);
                this.viewStart = new PointF(view.getX(), view.getY());
                // For media type 1 items the horizontal handle takes the corner's x and the
                // vertical handle its y, so both edges stay joined to the dragged corner.
                if (ImageEditorCanvas.getDrawingItem(this.editorCanvas) != null && ImageEditorCanvas.getDrawingItem(this.editorCanvas).getMediaType() == 1) {
                    this.horizontalHandle.setX(view.getX());
                    this.horizontalHandleStart.x = view.getX();
                    this.verticalHandle.setY(view.getY());
                    this.verticalHandleStart.y = view.getY();
                }
            // A move falls through to here and stops at the check below, since only an up event
            // goes on.
            default:
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    break;
                }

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

                // Cancel and other actions skip this, so the magnifier stays visible until an up
                // arrives.
                ImageEditorCanvas.getMagnifierView(this.editorCanvas).setVisibility(View.GONE);
                view.performClick();
        }

        Message magMsg = ImageEditorCanvas.getMagnifierHandler(editorCanvas).obtainMessage();
        // The point is the handle's position plus the handle offset, and the action code goes in
        // what so the handler can skip the snapshot on up.
        magMsg.obj = new PointF(view.getX() + ImageEditorCanvas.getHandleOffset(editorCanvas), view.getY() + ImageEditorCanvas.getHandleOffset(editorCanvas));
        magMsg.what = event.getAction();
        ImageEditorCanvas.getMagnifierHandler(editorCanvas).sendMessage(magMsg);

        // keep the magnifier away from the handle being dragged
        if (view.getX() > ImageEditorCanvas.getMagnifierSize(editorCanvas) || view.getY() >= ImageEditorCanvas.getMagnifierSize(editorCanvas)) {
            ImageEditorCanvas.getMagnifierView(editorCanvas).setX(0);
        } else {
            ImageEditorCanvas.getMagnifierView(editorCanvas).setX((float)ImageEditorCanvas.getDrawingView(editorCanvas).getWidth() - (float)ImageEditorCanvas.getMagnifierSize(editorCanvas));
        }

        ImageEditorCanvas.getDrawingView(this.editorCanvas).invalidate();
        return true;
    }
}
