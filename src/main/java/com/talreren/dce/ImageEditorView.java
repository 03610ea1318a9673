/*
 * A FrameLayout that shows a still image in an ImageView and draws layered items over it on an
 * ImageEditorCanvas inflated from the same layout. Layers come from a DrawingLayerContainer whose
 * layer collection the canvas is given. Each layer handed out gets a listener that, on change,
 * posts work to the UI thread, applies the current image matrix to the changed items and redraws
 * the canvas. onLayout recomputes that matrix and the image's on-screen bounds. A tip layer can
 * show one text item whose removal is scheduled on a Timer, and an optional touch listener reports
 * clicked items.
 */
package com.talreren.dce;

import app.camera.wrapper.MatrixHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.ImageData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import res.CameraViewIds;
import res.CameraViewLayout;

/**
 * <p>
 * Layout view for drawing items.
 * </p>
 */
public class ImageEditorView extends FrameLayout {

    private final ImageView mImageView;
    private ImageEditorCanvas mLayerCanvas;
    /**
     * The image's intrinsic bounds mapped into view coordinates, refreshed in onLayout.
     */
    private final RectF mImageRectF = new RectF();
    /**
     * Holds the copy of the image matrix that the layer listener applies to new items.
     */
    private MatrixHolder mInnerTransform = new MatrixHolder();
    private final DrawingLayerContainer mLayerContainer;
    private TipConfig mTipConfig;
    private Timer mTimer;
    private boolean isTipLayerVisible;
    private Bitmap mOriginalImageDataBitmap;
    private ImageData mOriginalImageData;

    public ImageEditorView(Context context) {
        this(context, null);
    }

    public void setOriginalImage(ImageData originalImage) {
        // mOriginalImageData is set only after the conversion. If toBitmap fails, the view keeps
        // its previous bitmap and getOriginalImage its previous image.
        try {
            mImageView.setImageBitmap(originalImage.toBitmap());
            mOriginalImageData = originalImage;
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The inflated layout must contain both IMAGE_VIEW and LAYER_CANVAS. The canvas is handed the
     * container's layer collection, so layers added through the container are the ones it draws.
     */
    public ImageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(CameraViewLayout.IMAGE_EDITOR, this);
        mImageView = findViewById(CameraViewIds.IMAGE_VIEW);
        mLayerCanvas = findViewById(CameraViewIds.LAYER_CANVAS);
        mLayerContainer = new DrawingLayerContainer();
        mLayerCanvas.layers = mLayerContainer.layers;
    }

    /**
     * Clears the ImageData so getOriginalImage converts this bitmap instead of returning an older
     * image.
     */
    public void setOriginalImage(Bitmap originalImage) {
        mOriginalImageData = null;
        mOriginalImageDataBitmap = originalImage;
        mImageView.setImageBitmap(originalImage);
    }

    /**
     * The old timer is cancelled so only the latest tip's dismissal stays pending. A new Timer is
     * needed because a cancelled java.util.Timer cannot schedule tasks.
     */
    private void autoDismissTip(long delay) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new ClearDrawingTask(this), delay);
    }

    static DrawingLayerContainer getLayerContainer(ImageEditorView view) {
        return view.mLayerContainer;
    }

    /**
     * View.post returns false when the runnable could not be queued.
     */
    private boolean postChange(Runnable runnable) {
        return ImageEditorView.this.post(runnable);
    }

    /**
     * ifHasListener ensures the listener is attached only once per layer.
     */
    public DrawingLayer createDrawingLayer() {
        DrawingLayer layer = mLayerContainer.createLayer();
        if (!layer.ifHasListener) {
            layer.setListener(mLayerListener);
        }
        return layer;
    }

    /**
     * getLayer may return null, which is passed through to the caller.
     */
    public DrawingLayer getDrawingLayer(int index) {
        DrawingLayer layer = mLayerContainer.getLayer(index);
        if (layer != null && !layer.ifHasListener) {
            layer.setListener(mLayerListener);
        }
        return layer;
    }

    /**
     * Prefers the stored ImageData. Otherwise it builds a new ImageData from the bitmap on every
     * call, and returns null when neither source is set.
     */
    public ImageData getOriginalImage() {
        if (mOriginalImageData == null && mOriginalImageDataBitmap != null) {
            return ImageData.fromBitmap(mOriginalImageDataBitmap);
        } else {
            return mOriginalImageData;
        }
    }

    public DrawingItem getSelectedDrawingItem() {
        return mLayerCanvas.getSelectedItem();
    }

    /**
     * Runs the canvas work through post, so it happens on the UI thread whatever thread changed
     * the layer. With clear set, the layer is emptied on the canvas before the items are
     * transformed, and the canvas is invalidated in both branches.
     */
    private final DrawingLayerListener mLayerListener = (items, clear, layerIndex) -> {
        if (ImageEditorView.this.mLayerCanvas == null) {
            return;
        }
        ImageEditorView.this.postChange(() -> {
            if (clear) {
                ImageEditorView.this.mLayerCanvas.clearLayer(layerIndex);
            }

            if (items != null && !items.isEmpty()) {
                Iterator it = items.iterator();
                while(it.hasNext()) {
                    DrawingItem item = (DrawingItem)it.next();
                    if (ImageEditorView.this.mInnerTransform != null) {
                        item.setTransform(ImageEditorView.this.mInnerTransform);
                    }
                }

                ImageEditorView.this.mLayerCanvas.invalidate();
            } else {
                ImageEditorView.this.mLayerCanvas.invalidate();
            }

        });
    };
    private int mScaleDownFactor = -1;
    private float mFinalScaleDownFactor = -1;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The drawable's intrinsic size is mapped through the image matrix. For example, a
        // 1000x500 bitmap with scale 0.5 and y offset 100 gives the rect (0,100,500,350). Without
        // a drawable, the rect keeps its last value.
        Matrix imgMatrix = mImageView.getImageMatrix();
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            mImageRectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imgMatrix.mapRect(mImageRectF);
        }
        // A copy, so later changes to the ImageView's own matrix do not alter what the canvas and
        // items use.
        Matrix matrix = new Matrix(imgMatrix);
        if (mInnerTransform == null) {
            mInnerTransform = new MatrixHolder();
        }
        mInnerTransform.matrix = matrix;
        mLayerCanvas.setImageMatrix(matrix);
        mLayerCanvas.setImageBounds(mImageRectF);
        mLayerCanvas.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDrawingItemClickListener(final DrawingItemClickListener listener) {
        // A null listener removes touch handling entirely.
        if (listener == null) {
            mLayerCanvas.setOnTouchListener(null);
        } else {
            mLayerCanvas.setOnTouchListener((v, event) -> {
                // Only ACTION_UP is handled. Layers are walked from the highest key down, and
                // items from last to first. Every item hit is reported, not just the topmost one,
                // and returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_UP && !mLayerContainer.layers.isEmpty()) {

                    for (Map.Entry<Integer, DrawingLayer> layerEntry : this.mLayerContainer.layers.descendingMap().entrySet()) {
                        if (layerEntry.getValue().getDrawingItems().size() > 0 && layerEntry.getValue().isVisible()) {
                            for (int i = layerEntry.getValue()
                                    .getDrawingItems().size() - 1; i >= 0; i--) {
                                DrawingItem item = layerEntry.getValue()
                                        .getDrawingItems().get(i);
                                if (item.isClickWithinArea(event)) {
                                    listener.onClick(item);
                                }
                            }
                        }
                    }
                }

                return false;
            });
        }
    }

    public void setTipConfig(TipConfig config) {
        mTipConfig = config;
    }

    /**
     * Hiding removes the tip layer from the container, while showing only sets the flag;
     * updateTipMessage fetches the layer again later.
     */
    public void setTipVisible(boolean visible) {
        isTipLayerVisible = visible;
        if (!visible) {
            mLayerContainer.layers.remove(DrawingLayer.TIP_LAYER);
            mLayerCanvas.invalidate();
        }
    }

    /**
     * Set tip text
     */
    public void updateTipMessage(String data) {
        // Does nothing without a TipConfig or while the tip is hidden.
        if (mTipConfig == null || !isTipLayerVisible) return;

        DrawingLayer layer = this.mLayerContainer.getLayer(DrawingLayer.TIP_LAYER);
        // The listener is set on every call, not just the first.
        layer.setListener(mLayerListener);

        TextDrawingItem item = new TextDrawingItem(data, mTipConfig.topLeftPoint, mTipConfig.width, 0);
        item.setCoordinateBase(mTipConfig.coordinateBase);
        List<DrawingItem> list = new ArrayList<>();
        list.add(item);
        // Replaces whatever the tip layer held with this single text item.
        layer.setDrawingItems(list);

        // Schedules a ClearDrawingTask after the configured duration in milliseconds and cancels
        // any earlier one.
        autoDismissTip(mTipConfig.duration);
    }

}
