// Stands in, for now, for the app's own CameraView (src/main/java/com/talreren/dce/CameraView.java),
// which stays on the build's exclude list until its drawing layers, overlays and resources are
// brought in (issue B11). It holds only the members that CameraEnhancer and the camera-state and
// lifecycle observers reach, so that they compile and run: a preview view that fills it, and a
// torch button; it draws nothing (no scan region, layers or buttons' images) and, knowing no
// transform yet, converts no coordinates. B11 deletes this folder when the real view comes in.
package com.talreren.dce;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;
import app.camera.wrapper.CameraXManager;
import com.talreren.core.basic_structures.DSRect;

public class CameraView extends FrameLayout {
  interface ToggleButtonListener {
    void onStateChanged(boolean isOn);
  }

  interface TapPreviewViewListener {
    void onTouchFocus(float x, float y);
  }

  interface ScaleListener {
    void onZoom(float scaleFactor, float pivotX, float pivotY);
  }

  /** The layer canvas's part that the enhancer reaches: the scan region that it is told of. */
  static final class LayerCanvas {
    RectF region;

    void setRegion(RectF region) {
      this.region = region;
    }
  }

  CameraXManager mCameraXUtil = null;
  final PreviewView mPreviewView;
  final LayerCanvas mLayerCanvas = new LayerCanvas();
  final View btnTorch;
  Drawable imgTorchOpen;
  Drawable imgTorchClose;
  boolean isTorchSetToOn = false;
  boolean isCameraFacingFront;
  int btnTorchDesiredVisibility = View.INVISIBLE;
  private ToggleButtonListener mTorchButtonListener;
  private ToggleButtonListener mCameraSwitchButtonListener;
  private TapPreviewViewListener mTapPreviewViewListener;
  private ScaleListener mOnScaleListener;

  public CameraView(Context context) {
    super(context);
    mPreviewView = new PreviewView(context);
    addView(mPreviewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    btnTorch = new View(context);
    btnTorch.setVisibility(View.INVISIBLE);
    addView(btnTorch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  void updateRoutedBufferToSensorTransformMatrix(ImageProxy image) {}

  void setScanRegion(Rect r) {}

  Point convertPointToViewCoordinates(Point pt) {
    return null;
  }

  Rect convertRectToViewCoordinates(DSRect r, Size actualSize) {
    return null;
  }

  public void setTorchButtonVisible(boolean b) {
    btnTorchDesiredVisibility = b ? View.VISIBLE : View.INVISIBLE;
    btnTorch.setVisibility(isCameraFacingFront ? View.INVISIBLE : btnTorchDesiredVisibility);
  }

  void setTapPreviewViewListener(TapPreviewViewListener l) {
    mTapPreviewViewListener = l;
  }

  void setOnScaleListener(ScaleListener l) {
    mOnScaleListener = l;
  }

  void setTorchButtonListener(ToggleButtonListener l, boolean isOn) {
    isTorchSetToOn = isOn;
    mTorchButtonListener = l;
  }

  void setCameraToggleButtonListener(ToggleButtonListener l) {
    mCameraSwitchButtonListener = l;
  }
}
