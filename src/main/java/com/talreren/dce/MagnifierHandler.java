/*
 * Renders the editor canvas into a fresh bitmap on this handler's looper and passes it, with the
 * touch point carried in the message, to the editor's magnifier view.
 */
package com.talreren.dce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

public final class MagnifierHandler extends Handler {

    public final ImageEditorCanvas editorCanvas;

    public MagnifierHandler(ImageEditorCanvas cv, Looper looper) {
        super(looper);
        editorCanvas = cv;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap srcSnapshot = null;
        // An up event makes no snapshot and passes null to the magnifier. Any other event
        // allocates a full-size ARGB_8888 bitmap per message, about 8.3 MB for a 1080 by 1920
        // canvas.
        if (msg.what != MotionEvent.ACTION_UP) {
            srcSnapshot = Bitmap.createBitmap(editorCanvas.getWidth(), editorCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            editorCanvas.draw(new Canvas(srcSnapshot));
        }

        MagnifierView magnifierView = ImageEditorCanvas.getMagnifierView(editorCanvas);
        PointF p = (PointF) msg.obj;
        magnifierView.updateSnapshot(srcSnapshot, p.x, p.y);
    }
}
