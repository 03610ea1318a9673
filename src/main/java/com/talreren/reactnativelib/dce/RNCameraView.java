/*
 * Makes each layout request on this CameraView also schedule, via post, a measure and layout that
 * reuse the view's current measured size.
 */
package com.talreren.reactnativelib.dce;

import android.content.Context;
import android.view.View;

import com.talreren.dce.CameraView;

public final class RNCameraView extends CameraView {
  public RNCameraView(Context context) {
    super(context);
  }

  private final void remeasureAndLayout() {
    // EXACTLY specs keep the current size, so a 1080x1920 view stays 1080x1920.
    measure(
      View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY)
    );
    layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    this.post(() -> {
        this.remeasureAndLayout();
    });
  }
}
