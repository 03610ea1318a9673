/*
 * Wraps a CameraX PreviewView in a FrameLayout and overlays a scan-region box, a drawing canvas,
 * and torch and camera-switch buttons taken from an inflated layout. Each analysed image updates a
 * buffer-to-sensor matrix, and each preview frame supplies a sensor-to-view matrix. Combining the
 * two lets detection results in buffer coordinates be drawn or converted onto the view. Drawing
 * layers live in a container whose map the canvas shares, with a reserved tip layer that the
 * public layer methods skip and a Timer clears. Listeners for the torch, camera switch, taps and
 * zoom are stored here and read back through static accessors. Button positions are clamped inside
 * the view at layout time.
 */
package com.talreren.dce;

import androidx.camera.core.ImageInfo;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import android.util.Pair;

import app.camera.wrapper.CameraXManager;
import app.camera.wrapper.DrawingData;
import app.camera.wrapper.HandlerHolder;
import app.camera.wrapper.MainThread;
import app.camera.wrapper.ScheduledDrawingTasks;

import androidx.core.content.res.ResourcesCompat;

import res.CameraViewDimens;
import res.CameraViewIds;
import res.CameraViewLayout;
import res.DrawableIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.talreren.core.basic_structures.DSRect;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.log.DmLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Future;

public class CameraView extends FrameLayout {
    private static final String TAG = "DCECameraView";
    /**
     * Last mode chosen by setIfContain: true means the preview uses FIT_CENTER, false means
     * FILL_CENTER.
     */
    boolean mIfContain;
    /**
     * Set by the position setters; while true, onConfigurationChanged keeps the stored point
     * instead of nulling it, so onLayout will not replace it with the resource default.
     */
    private boolean mTorchPositionIsSetManually = false, mCameraBtnPositionIsSetManually = false;
    private Point mTorchPosition, mCameraBtnPosition;
    /**
     * Final, so each update writes into this same instance through Matrix.invert rather than
     * replacing it.
     */
    private final Matrix mRotatedBufferToSensorTransformMatrix = new Matrix();
    /**
     * Null until the preview reports a frame with a non-null transform; while null, every
     * coordinate conversion returns null.
     */
    private Matrix mSensorToViewTransform;
    /**
     * Pending auto-dismiss for the tip; replaced by each tip message and cancelled on detach.
     */
    private Timer mTimer;
    CameraXManager mCameraXUtil = null;

    private ToggleButtonListener mTorchButtonListener;
    private ToggleButtonListener mCameraSwitchButtonListener;
    private TapPreviewViewListener mTapPreviewViewListener;
    private ZoomCallback mOnScaleListener;

    boolean isCameraFacingFront;
    /**
     * Kept apart from the real visibility so a front-facing camera can force the torch hidden
     * without losing the requested state.
     */
    int btnTorchDesiredVisibility = View.INVISIBLE;
    View btnCameraSwitch;
    View btnTorch;
    Drawable imgTorchOpen = ResourcesCompat.getDrawable(getResources(), DrawableIds.torchOpen, null);
    Drawable imgTorchClose = ResourcesCompat.getDrawable(getResources(), DrawableIds.torchClose, null);
    boolean isTorchSetToOn = false;

    BoxView mScanRegionView;
    PreviewView mPreviewView;
    CameraViewCanvas mLayerCanvas;
    DrawingLayerContainer mLayerContainer;

    /**
     * Final and bound to the main looper; its queued messages are dropped in onDetachedFromWindow.
     */
    private final Handler mLayerCanvasHandler = new TransformHandler(this, Looper.getMainLooper());
    /**
     * One shared listener, attached to layers handed out by createDrawingLayer, getDrawingLayer
     * and updateTipMessage.
     */
    private final DrawingLayerListener mLayerListener = new CameraViewLayerListener(this);
    private TipConfig mTipConfig;
    private boolean isTipLayerVisible;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating first is required: every findViewById below, and the button init methods, look
        // up children of this layout.
        LayoutInflater.from(context).inflate(CameraViewLayout.layout, this);
        // The preview is created through MainThread.runOnMainThread, while the remaining setup
        // runs directly in the constructor.
        MainThread.runOnMainThread(this::initPreviewView);
        initTorchButton();
        initCameraSwitchButton();
        mScanRegionView = findViewById(CameraViewIds.scanRegionView);
        mLayerCanvas = findViewById(CameraViewIds.layerCanvas);
        mLayerContainer = new DrawingLayerContainer();
        // The canvas gets a reference to the container's map, not a copy, so layers added or
        // removed through the container are what the canvas draws.
        mLayerCanvas.layers = mLayerContainer.layers;
        DmLog.d(TAG, "CameraView created.");
    }

    public void clearUserDefinedDrawingLayer() {
        // The tip layer is saved before clear() and put back afterwards, so only user layers
        // disappear.
        DrawingLayer tipLayer = mLayerContainer.layers.get(DrawingLayer.TIP_LAYER);
        mLayerContainer.layers.clear();
        if (tipLayer != null) {
            mLayerContainer.layers.put(DrawingLayer.TIP_LAYER, tipLayer);
        }

        // postInvalidate, so this may be called off the main thread.
        mLayerCanvas.postInvalidate();

        DmLog.d(TAG, "cleared user defined layer.");
    }

    /**
     * Maps a rotated-buffer point into view pixels. It returns null for null input or before the
     * preview transform is known. The int cast truncates toward zero, so a mapped 10.7 becomes 10.
     */
    Point convertPointToViewCoordinates(Point pt) {
        if (pt != null) {
            Matrix matrix = getRotatedBufferToPreviewTransformMatrix();
            if (matrix == null) {
                return null;
            }
            float[] arr = new float[]{pt.x, pt.y};
            matrix.mapPoints(arr);
            return new Point((int) arr[0], (int) arr[1]);
        }
        return null;
    }

    Rect convertRectToViewCoordinates(DSRect r, Size actualSize) {
        if (r == null || actualSize == null) {
            return null;
        }
        Matrix matrix = getRotatedBufferToPreviewTransformMatrix();
        if (matrix == null) {
            return null;
        }
        RectF rect = new RectF();

        // A percentage rect is scaled by the image size before mapping, e.g. left 0.25 with width
        // 1280 gives 320.
        if (r.measuredInPercentage) {
            rect.left = r.left * actualSize.getWidth();
            rect.top = r.top * actualSize.getHeight();
            rect.right = r.right * actualSize.getWidth();
            rect.bottom = r.bottom * actualSize.getHeight();
        } else {
            rect.left = r.left;
            rect.top = r.top;
            rect.right = r.right;
            rect.bottom = r.bottom;
        }

        // Matrix.mapRect returns false when the matrix does not keep rectangles axis-aligned, and
        // then null is returned. Otherwise each edge is rounded to the nearest pixel.
        if (matrix.mapRect(rect)) {
            Rect ret = new Rect();
            rect.round(ret);
            return ret;
        }
        return null;
    }

    public DrawingLayer createDrawingLayer() {
        DrawingLayer layer = mLayerContainer.createLayer();
        // The shared listener is attached only when the layer has none yet.
        if (!layer.ifHasListener) {
            layer.setListener(mLayerListener);
            DmLog.d(TAG, "Drawing layer created: " + layer.getId());
        }

        return layer;
    }

    public void deleteUserDefinedDrawingLayer(int id) {
        // The tip layer cannot be removed here; setTipVisible(false) is the path that removes it.
        if (id == DrawingLayer.TIP_LAYER) {
            return;
        }

        mLayerContainer.layers.remove(id);
        mLayerCanvas.postInvalidate();
        DmLog.d(TAG, "deleted user defined layer:" + id);
    }

    /**
     * Draws quadrilaterals on one layer. The item count is the smaller of the quad and label
     * counts, e.g. 5 quads and 3 labels give 3 items. With null labels every quad is used with an
     * empty label. A null or empty result, or a hidden layer, clears the layer's items.
     */
    void drawCvrResult(Quadrilateral[] result, int layerId, String[] labels) {
        // Lazily creates the shared task registry, so tasks from every CameraView share one map.
        if (ScheduledDrawingTasks.instance == null) {
            ScheduledDrawingTasks.instance = new ScheduledDrawingTasks();
        }
        ScheduledDrawingTasks drawingTasks = ScheduledDrawingTasks.instance;
        Pair pair;
        if (result != null && result.length != 0) {
            int count = Math.min(result.length, labels == null ? result.length : labels.length);
            DrawingData[] dataArray = new DrawingData[count];
            for (int i = 0; i < count; i++) {
                dataArray[i] = new DrawingData(result[i], layerId, labels == null ? "" : labels[i]);
            }
            pair = new Pair(layerId, dataArray);
        } else {
            pair = new Pair(layerId, null);
        }
        DrawingLayer drawingLayer = getDrawingLayer((Integer) pair.first);
        DrawingData[] drawingData = (DrawingData[]) pair.second;
        // Cancel the pending task scheduled for this layer.
        Future future = drawingTasks.tasks.remove(drawingLayer.getId());
        // cancel(false) stops a task that has not started but lets a running one finish.
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
        if (drawingData != null && drawingData.length != 0 && drawingLayer.isVisible()) {
            ArrayList<DrawingItem> items = new ArrayList<>();
            for (DrawingData data : drawingData) {
                DrawingItem item = new QuadDrawingItem(data.quad);
                ArrayList notes = data.notes;
                int size = notes.size();
                for (int i = 0; i < size; i++) {
                    // Notes from the drawing data are copied onto the new quad item in their list
                    // order.
                    item.addNote((Note) notes.get(i), true);
                }
                items.add(item);
            }
            drawingLayer.setDrawingItems(items);
            return;
        }
        drawingLayer.setDrawingItems(null);
    }

    public DrawingLayer[] getAllDrawingLayers() {
        // The array is one shorter when the tip layer is present, which matches the entries the
        // loop skips, so index never runs past the end.
        int length = mLayerContainer.layers.size();
        if (mLayerContainer.layers.containsKey(DrawingLayer.TIP_LAYER)) {
            length -= 1;
        }
        DrawingLayer[] layers = new DrawingLayer[length];
        int index = 0;
        for (Map.Entry<Integer, DrawingLayer> entry : mLayerContainer.layers.entrySet()) {
            if (entry.getKey() != DrawingLayer.TIP_LAYER) {
                layers[index] = entry.getValue();
                index++;
            }
        }
        return layers;
    }

    public boolean getCameraToggleButtonVisible() {
        return btnCameraSwitch.getVisibility() == VISIBLE;
    }

    public DrawingLayer getDrawingLayer(int id) {
        // The tip layer id always yields null here, which keeps that layer out of user hands.
        if (id == DrawingLayer.TIP_LAYER) {
            return null;
        }
        DrawingLayer layer = mLayerContainer.getLayer(id);
        if (layer != null && !layer.ifHasListener) {
            layer.setListener(mLayerListener);
        }
        return layer;
    }

    @SuppressLint("RestrictedApi")
    Matrix getRotatedBufferToPreviewTransformMatrix() {
        if (mSensorToViewTransform == null) {
            return null;
        }
        Matrix matrix = new Matrix(mRotatedBufferToSensorTransformMatrix);
        matrix.postConcat(mSensorToViewTransform);
        return matrix;
    }

    public boolean getTorchButtonVisible() {
        return btnTorch.getVisibility() == VISIBLE;
    }

    /**
     * Get the relative position of CameraView's visible area in actual image captured from the video.
     * That is, we take a screenshot of what you can see from the video capturing. If the CameraView has
     * the same aspect ratio as the video, the result will be (0, 0, 1, 1).
     *
     * @return a DSRect presenting the visible region of CameraView.
     */
    public DSRect getVisibleRegionOfVideo() {
        // Needs a bound camera and a laid-out view; otherwise it logs and returns null.
        if (mCameraXUtil == null || mCameraXUtil.camera == null || getWidth() == 0 || getHeight() == 0) {
            Log.e(TAG, "getVisibleRegionOfVideo: "
                    + "Failed to get visible region, camera or CameraView is not properly initialized or finish layout.");
            return null;
        }

        float left = 0, top = 0, right = 0, bottom = 0;
        RectF videoRect = new RectF(left, top, mCameraXUtil.previewSize.getWidth(), mCameraXUtil.previewSize.getHeight());
        RectF viewRect = new RectF(left, top, getWidth(), getHeight());

        Matrix orientationRotationsOnly = new Matrix();
        // CENTER scales the view box uniformly to fit inside the video and centres it. For a
        // 1280x720 video and a 1080x1080 view the scale is 720/1080, giving a 720x720 box with a
        // left offset of 280.
        orientationRotationsOnly.setRectToRect(viewRect, videoRect, Matrix.ScaleToFit.CENTER);
        orientationRotationsOnly.mapRect(viewRect);

        // Normalising the mapped box by the video size gives fractions; in that example the result
        // is left 0.21875, top 0, right 0.78125 and bottom 1.
        left = viewRect.left / videoRect.width();
        top = viewRect.top / videoRect.height();
        right = viewRect.right / videoRect.width();
        bottom = viewRect.bottom / videoRect.height();

        return new DSRect(left, top, right, bottom, true);
    }

    public boolean isScanLaserVisible() {
        return mScanRegionView.isScanLineEnabled();
    }

    public boolean isScanRegionMaskVisible() {
        return mScanRegionView.isBoxVisible();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getDisplay();
        // Pushes the new display rotation to the camera helper whenever both the helper and a
        // display exist.
        if (mCameraXUtil != null && display != null) {
            mCameraXUtil.setDisplayRotation(display.getRotation());
        }
        // Positions that were not set manually are nulled here, so the next onLayout recomputes
        // them from the dimension resources for the new size.
        if (!mTorchPositionIsSetManually) {
            mTorchPosition = null;
        }
        if (!mCameraBtnPositionIsSetManually) {
            mCameraBtnPosition = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLayerCanvasHandler != null) {
            mLayerCanvasHandler.removeCallbacksAndMessages(null);
        }
        DmLog.d(TAG, "CameraView detached.");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // update display rotation
        Display display = getDisplay();
        // The rotation is refreshed on every layout as well as on configuration changes.
        if (mCameraXUtil != null && display != null) {
            mCameraXUtil.setDisplayRotation(display.getRotation());
        }

        // init position of torch
        Resources res = getResources();
        if (mTorchPosition == null) {
            mTorchPosition = new Point((int) res.getDimension(CameraViewDimens.torchX),
                    (int) res.getDimension(CameraViewDimens.torchY));
        }
        // The same Point is passed as position and recorder, so the stored default is clamped in
        // place.
        onlySetBtnPos(mTorchPosition, btnTorch, mTorchPosition);

        // init position of camera switch button
        if (mCameraBtnPosition == null) {
            // Right-aligned default: view width minus end margin minus button width, e.g. 1080 -
            // 40 - 120 gives x = 920.
            mCameraBtnPosition = new Point((int) (getWidth() - res.getDimension(CameraViewDimens.cameraEndMargin)
                    - res.getDimension(CameraViewDimens.cameraWidth)),
                    (int) res.getDimension(CameraViewDimens.cameraTopMargin));
        }
        onlySetBtnPos(mCameraBtnPosition, btnCameraSwitch, mCameraBtnPosition);
    }

    /**
     * set the specific button by point value
     * @param position target point for the button
     * @param v corresponding view of the button
     * @param recorder recorded point
     */
    private void onlySetBtnPos(Point position, View v, Point recorder) {
        // Copies the requested point into the stored one, then clamps it so the button stays
        // inside this view. For example, with a parent of 1080 and a button of 120, x = 1000
        // becomes 960. When the button is wider than the view, the range flips to [negative, 0].
        // Before layout the size is zero, so the point is only stored and the next onLayout
        // applies it.
        recorder.set(position.x, position.y);
        if (getWidth() != 0 && getHeight() != 0) {
            Range<Integer> xRange = getWidth() - v.getWidth() > 0 ? new Range<>(0, getWidth() - v.getWidth())
                    : new Range<>(getWidth() - v.getWidth(), 0);
            Range<Integer> yRange = getHeight() - v.getHeight() > 0 ? new Range<>(0, getHeight() - v.getHeight())
                    : new Range<>(getHeight() - v.getHeight(), 0);

            recorder.x = xRange.clamp(recorder.x);
            recorder.y = yRange.clamp(recorder.y);
            v.setX(recorder.x);
            v.setY(recorder.y);
        }
    }

    public void setCameraToggleButton(Point pos) {
        // A null position is ignored without marking the button as manually placed.
        if (pos == null) {
            return;
        }
        mCameraBtnPositionIsSetManually = true;
        if (mCameraBtnPosition == null) {
            mCameraBtnPosition = new Point(pos);
        }
        onlySetBtnPos(pos, btnCameraSwitch, mCameraBtnPosition);
    }

    public void setCameraToggleButton(Point pos, int width, int height, Drawable background) {
        mCameraBtnPositionIsSetManually = true;
        // The layout params are changed now but applied on the main thread. A null pos keeps the
        // current position.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btnCameraSwitch.getLayoutParams();
        lp.width = width;
        lp.height = height;
        MainThread.runOnMainThread(() -> {
            btnCameraSwitch.setLayoutParams(lp);
            if (background != null) {
                btnCameraSwitch.setBackground(background);
            }
        });

        if (pos != null) {
            if (mCameraBtnPosition == null) {
                mCameraBtnPosition = new Point(pos);
            }
            onlySetBtnPos(pos, btnCameraSwitch, mCameraBtnPosition);
        }
    }

    void setCameraToggleButtonListener(ToggleButtonListener listener) {
        mCameraSwitchButtonListener = listener;
    }

    public void setCameraToggleButtonVisible(boolean b) {
        MainThread.runOnMainThread(() -> {
            if (b) {
                btnCameraSwitch.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the button keeps its layout space.
                btnCameraSwitch.setVisibility(INVISIBLE);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDrawingItemClickListener(DrawingItemClickListener l) {
        if (l == null) {
            mLayerCanvas.setOnTouchListener(null);
        } else {
            mLayerCanvas.setOnTouchListener((view, motionEvent) -> {
                // On ACTION_DOWN it walks layers from the highest key down and each visible
                // layer's items from last to first. It calls the listener for every item hit, not
                // only the topmost one. Returning false leaves the event unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !mLayerContainer.layers.isEmpty()) {
                    for (Map.Entry<Integer, DrawingLayer> layerEntry : mLayerContainer.layers.descendingMap().entrySet()) {
                        int size = layerEntry.getValue().getDrawingItems().size();
                        if (size > 0 && layerEntry.getValue().isVisible()) {
                            for (int i = size - 1; i >= 0; i--) {
                                DrawingItem item = layerEntry.getValue().getDrawingItems().get(i);
                                if (item.isClickWithinArea(motionEvent)) {
                                    l.onClick(item);
                                }
                            }
                        }
                    }
                }
                return false;
            });
        }
    }

    void setOnScaleListener(ZoomCallback l) {
        mOnScaleListener = l;
    }

    public void setScanLaserVisible(boolean b) {
        mScanRegionView.setScanLineEnabled(b);
    }

    void setScanRegion(Rect r) {
        // The rect is assigned by reference to the box view and redrawn through postInvalidate.
        mScanRegionView.boxRect = r;
        mScanRegionView.postInvalidate();
    }

    public void setScanRegionMaskStyle(int fillColor, int strokeColor, float strokeWidth) {
        // setBoxStyle receives the stroke colour first and the fill colour second.
        mScanRegionView.setBoxStyle(strokeColor, fillColor, strokeWidth);
    }

    public void setScanRegionMaskVisible(boolean b) {
        mScanRegionView.setBoxVisible(b);
    }

    void setTapPreviewViewListener(TapPreviewViewListener l) {
        mTapPreviewViewListener = l;
    }

    public void setTipConfig(TipConfig config) {
        this.mTipConfig = config;
    }

    public void setTipVisible(boolean visibility) {
        this.isTipLayerVisible = visibility;
        // Only hiding removes the tip layer. Showing just sets the flag, and content appears at
        // the next updateTipMessage.
        if (!visibility) {
            mLayerContainer.layers.remove(DrawingLayer.TIP_LAYER);
            mLayerCanvas.invalidate();
        }
    }

    public void setTorchButton(Point pos) {
        if (pos != null) {
            mTorchPositionIsSetManually = true;
            // A copy of pos is stored, so later edits to the caller's Point have no effect. The
            // clamping repeats the rule in onlySetBtnPos.
            mTorchPosition = new Point(pos);
            if (getWidth() != 0 && getHeight() != 0) {
                Range<Integer> xRange = getWidth() - btnTorch.getWidth() > 0 ? new Range<>(0, getWidth() - btnTorch.getWidth())
                        : new Range<>(getWidth() - btnTorch.getWidth(), 0);
                Range<Integer> yRange = getHeight() - btnTorch.getHeight() > 0 ? new Range<>(0, getHeight() - btnTorch.getHeight())
                        : new Range<>(getHeight() - btnTorch.getHeight(), 0);

                mTorchPosition.x = xRange.clamp(mTorchPosition.x);
                mTorchPosition.y = yRange.clamp(mTorchPosition.y);

                btnTorch.setX(mTorchPosition.x);
                btnTorch.setY(mTorchPosition.y);
            }
        }
    }

    public void setTorchButton(Point pos, int width, int height, Drawable on, Drawable off) {
        mTorchPositionIsSetManually = true;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btnTorch.getLayoutParams();
        lp.width = width;
        lp.height = height;
        MainThread.runOnMainThread(() -> btnTorch.setLayoutParams(lp));

        if (pos != null) {
            if (mTorchPosition == null) {
                mTorchPosition = new Point(pos);
            }
            onlySetBtnPos(pos, btnTorch, mTorchPosition);
        }

        // Null drawables keep the current images. The button is then reset to the off image
        // whatever the torch state is.
        if (on != null) {
            imgTorchOpen = on;
        }
        if (off != null) {
            imgTorchClose = off;
        }
        MainThread.runOnMainThread(() -> btnTorch.setBackground(imgTorchClose));
    }

    void setTorchButtonListener(ToggleButtonListener l, boolean torchOn) {
        // Records the torch state together with the listener that will handle the button.
        isTorchSetToOn = torchOn;
        mTorchButtonListener = l;
    }

    public void setTorchButtonVisible(boolean b) {
        if (b) {
            btnTorchDesiredVisibility = View.VISIBLE;
        } else {
            btnTorchDesiredVisibility = View.INVISIBLE;
        }
        // With the front camera the torch is forced INVISIBLE, while the requested visibility is
        // kept for later.
        MainThread.runOnMainThread(() -> btnTorch.setVisibility(isCameraFacingFront ? View.INVISIBLE : btnTorchDesiredVisibility));
    }

    void updateRotatedBufferToSensorTransformMatrix(ImageProxy image) {
        ImageInfo info = image.getImageInfo();
        Matrix sensorToBufferTransformMatrix = info.getSensorToBufferTransformMatrix();
        // Work on a copy so the matrix from the image info is left untouched.
        Matrix currentBufferToSensorTransformMatrix = new Matrix(sensorToBufferTransformMatrix);
        // Apply the image rotation to the copied matrix.
        int rotation = info.getRotationDegrees();
        if (rotation != 0) {
            // After rotating about the origin, the translation moves the rotated buffer back to
            // non-negative coordinates. For 90°, a point (x, y) goes to (-y, x), so adding the
            // height fixes it: in a 640x480 image, (0, 480) becomes (-480, 0) and then (0, 0).
            // Angles other than 90, 180 and 270 get no translation.
            currentBufferToSensorTransformMatrix.postRotate(rotation);
            if (rotation == 90) {
                currentBufferToSensorTransformMatrix.postTranslate(image.getHeight(), 0);
            } else if (rotation == 180) {
                currentBufferToSensorTransformMatrix.postTranslate(image.getWidth(), image.getHeight());
            } else if (rotation == 270) {
                currentBufferToSensorTransformMatrix.postTranslate(0, image.getWidth());
            }
        }
        // Invert the transform to get the rotated buffer to sensor matrix.
        currentBufferToSensorTransformMatrix.invert(mRotatedBufferToSensorTransformMatrix);
        // The canvas gets the combined matrix on every image; it is null until the preview reports
        // its transform.
        mLayerCanvas.matrixHolder.matrix = getRotatedBufferToPreviewTransformMatrix();

    }

    public void updateTipMessage(String msg) {
        // Does nothing without a tip config or while the tip is hidden.
        if (mTipConfig == null || !isTipLayerVisible) {
            return;
        }

        DrawingLayer layer = mLayerContainer.getLayer(DrawingLayer.TIP_LAYER);
        layer.setListener(mLayerListener);
        // The tip is one text item at the configured point and width; it replaces any earlier tip
        // and restarts the dismiss timer.
        DrawingItem item = new TextDrawingItem(msg, mTipConfig.topLeftPoint, mTipConfig.width, 0);
        item.setCoordinateBase(mTipConfig.coordinateBase);
        ArrayList<DrawingItem> items = new ArrayList<>();
        items.add(item);
        layer.setDrawingItems(items);
        autoDismissTip(mTipConfig.duration);
    }

    private void initCameraSwitchButton() {
        btnCameraSwitch = findViewById(CameraViewIds.cameraSwitch);
        // Tap detection for this button runs on HandlerHolder.handler.
        GestureDetector cameraSwitchDetector = new GestureDetector(getContext(), new CameraSwitchTapListener(this), HandlerHolder.handler);
        // The touch listener always returns true, so the button consumes every event. performClick
        // is still called on each event.
        btnCameraSwitch.setOnTouchListener((v, event) -> {
            cameraSwitchDetector.onTouchEvent(event);
            v.performClick();
            return true;
        });
    }

    @SuppressLint("RestrictedApi")
    private void initPreviewView() {
        mPreviewView = new PreviewView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the preview behind all the inflated overlay children.
        addView(mPreviewView, 0, lp);

        mPreviewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);

        GestureDetector gestureDetector = new GestureDetector(getContext(), new TapFocusListener(this), HandlerHolder.handler);
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new ZoomScaleListener(this));

        // Taps and pinch gestures both receive every event, so focus taps and zoom can be
        // recognised on the same touch stream.
        mPreviewView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
            v.performClick();
            return true;
        });
        // The sensor-to-view transform is updated only when the preview returns a non-null matrix
        // that differs from the stored one; a null matrix leaves the last one in place.
        mPreviewView.setFrameUpdateListener(CameraXExecutors.mainThreadExecutor(), timestamp -> {
            Matrix transform = mPreviewView.getSensorToViewTransform();
            if (transform == null || transform.equals(mSensorToViewTransform)) {
                return;
            }
            mSensorToViewTransform = transform;
        });
    }

    private void initTorchButton() {
        btnTorch = findViewById(CameraViewIds.torch);
        GestureDetector torchDetector = new GestureDetector(getContext(), new TorchTapListener(this), HandlerHolder.handler);
        btnTorch.setOnTouchListener((v, event) -> {
            torchDetector.onTouchEvent(event);
            v.performClick();
            return true;
        });
    }

    /**
     * The static accessors return this view's private listeners and handler; a listener that was
     * never set comes back as null.
     */
    static ToggleButtonListener getCameraSwitchButtonListener(CameraView view) {
        return view.mCameraSwitchButtonListener;
    }

    static Handler getLayerCanvasHandler(CameraView view) {
        return view.mLayerCanvasHandler;
    }

    static ZoomCallback getOnScaleListener(CameraView view) {
        return view.mOnScaleListener;
    }

    static TapPreviewViewListener getTapPreviewViewListener(CameraView view) {
        return view.mTapPreviewViewListener;
    }

    static ToggleButtonListener getTorchButtonListener(CameraView view) {
        return view.mTorchButtonListener;
    }

    private void autoDismissTip(long duration) {
        // Cancelling the old Timer leaves only the latest tip's dismissal pending. A new Timer is
        // needed because a cancelled Timer cannot schedule again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // ClearDrawingTask runs once after duration milliseconds on the Timer's own thread; a
        // negative duration makes schedule throw IllegalArgumentException.
        mTimer.schedule(new ClearDrawingTask(this), duration);
    }

    private void setIfContain(boolean isContain) {
        mIfContain = isContain;
        if (isContain) {
            // FIT_CENTER shows the whole frame letterboxed, while FILL_CENTER fills the view and
            // crops the overflow.
            mPreviewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        } else {
            mPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        }
    }
}
