/*
 * Draws a dimmed mask around a rectangle with a stroked border and, optionally, a scan-line bitmap
 * sweeping down inside it. onDraw both paints and drives the sweep: when the scan width or the
 * box's top or bottom change, it rebuilds the bitmap and restarts a ValueAnimator. That animator's
 * updates set scanLinePosition and invalidate, which calls onDraw again. Setters only store state
 * and post a redraw, and the window attach and detach callbacks resume and cancel the animator.
 */
package com.talreren.dce;

import app.camera.wrapper.MainThread;
import res.Colors;
import res.Dimens;
import res.Drawables;
import res.Styleables;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

class BoxView extends View {
  private ValueAnimator animator;
  /**
   * Top and bottom from the last draw with the scan line on, compared in onDraw to detect a moved
   * box.
   */
  private final float[] lastBounds = {0, 0};
  private Bitmap scanLineBitmap;
  private Paint bitmapPaint, boxPaint;
  private float scanLinePosition;
  /**
   * A null box draws no mask, and the scan line then spans the whole view.
   */
  Rect boxRect;
  private int maskColor, borderColor;
  private float strokeWidth;
  private boolean boxVisible = true;
  private boolean scanLineEnabled = false;

  public BoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public final void setBoxStyle(int borderColor, int maskColor, float strokeWidth) {
    this.maskColor = maskColor;
    this.borderColor = borderColor;
    this.strokeWidth = strokeWidth;
    postInvalidate();
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    Resources resources = getResources();
    boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bitmapPaint = new Paint();
    strokeWidth = resources.getDimension(Dimens.borderStrokeWidth);

    // The TypedArray is closed when the block ends, after both colours are read with resource
    // defaults.
    try (TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.boxView, defStyleAttr, 0)) {
      maskColor = typedArray.getColor(Styleables.boxViewMaskColor, resources.getColor(Colors.defaultMask, null));
      borderColor = typedArray.getColor(Styleables.boxViewBorderColor, resources.getColor(Colors.defaultBorder, null));
    }
  }

  public final void setScanLineEnabled(boolean enabled) {
    scanLineEnabled = enabled;
    if (!enabled) {
      scanLineBitmap = null;
      // The bitmap is dropped so a later enable rebuilds it, and the animator is cancelled on the
      // main thread.
      MainThread.runOnMainThread(this::stopAnimation);
    }
    postInvalidate();
  }

  public final boolean isScanLineEnabled() {
    return scanLineEnabled;
  }

  public final void setBoxVisible(boolean visible) {
    boxVisible = visible;
    postInvalidate();
  }

  public final boolean isBoxVisible() {
    return boxVisible;
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Resumes the sweep that detaching cancelled, for an animator onDraw already created, while
    // the scan line is on.
    if (animator != null && scanLineEnabled) {
      animator.start();
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  @SuppressLint("DrawAllocation")
  public final void onDraw(Canvas canvas) {
    if (boxVisible && boxRect != null) {
      boxPaint.setColor(maskColor);
      boxPaint.setStyle(Paint.Style.FILL);
      boxPaint.setAntiAlias(false);
      // The left and right strips cover only the box's height, while the top and bottom strips
      // span the full width, so no area is painted twice.
      canvas.drawRect(0, boxRect.top, boxRect.left, boxRect.bottom, boxPaint); // draw 4 mask areas
      canvas.drawRect(boxRect.right, boxRect.top, getWidth(), boxRect.bottom, boxPaint);
      canvas.drawRect(0, 0, getWidth(), boxRect.top, boxPaint);
      canvas.drawRect(0, boxRect.bottom, getWidth(), getHeight(), boxPaint);

      boxPaint.setColor(borderColor); // draw 4 edges
      boxPaint.setStyle(Paint.Style.STROKE);
      boxPaint.setStrokeWidth(strokeWidth);
      canvas.drawRect(boxRect, boxPaint);
    }

    if (scanLineEnabled) {
      int left = 0;
      if (boxRect != null) {
        left = boxRect.left;
      }
      // Without a box, the scan area is the whole view: left 0, right getWidth(), top 0, bottom
      // getHeight().
      final int right = boxRect != null ? boxRect.right : getWidth();
      int top = 0;
      if (boxRect != null) {
        top = boxRect.top;
      }
      int bottom = 0;
      if (boxRect != null) {
        bottom = boxRect.bottom;
      } else {
        bottom = getHeight();
      }

      final int newScanWidth = right - left;
      boolean updateBitmap = false;
      // The bitmap is rebuilt only when the width changes, e.g. a box from 100 to 400 gives 300. A
      // width of zero or less keeps the old one.
      if (newScanWidth > 0 && (scanLineBitmap == null || scanLineBitmap.getWidth() != newScanWidth)) {
        updateBitmap = true;
      }

      if (updateBitmap) {
        // The decoded resource is stretched to the scan width and a fixed 25 pixels high.
        scanLineBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(getResources(), Drawables.scanLine),
            newScanWidth, 25, false);
      }

      // The sweep restarts from the top. It ends 20 pixels above the bottom but never above the
      // top: top 100 and bottom 110 give max(90, 100) = 100.
      if (updateBitmap || top != lastBounds[0] || bottom != lastBounds[1]) {
        scanLinePosition = top;
        startScanAnimation(scanLinePosition, Math.max(bottom - 20, top));
      }

      if (scanLineBitmap != null && newScanWidth != 0) {
        canvas.drawBitmap(scanLineBitmap, left, scanLinePosition, bitmapPaint);
      }

      lastBounds[0] = top;
      lastBounds[1] = bottom;
    }
  }

  private void stopAnimation() {
    // Checking isStarted avoids cancelling an animator that is not running.
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }
  }

  private void startScanAnimation(float start, float end) {
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }

    // Each sweep takes 2000 ms and jumps back to the start, repeating until cancelled.
    animator = ValueAnimator.ofFloat(start, end);
    animator.setDuration(2000);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(this::updateScanLine);
    animator.start();
  }

  private void updateScanLine(ValueAnimator animation) {
    // Each animation frame stores the new offset and redraws, so onDraw draws the bitmap there.
    scanLinePosition = (float) animation.getAnimatedValue();
    invalidate();
  }
}
