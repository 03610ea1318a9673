package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Measures text with one shared paint and keeps the width and ascent until the dirty flag e is set
 * again.
 */
public class k_2 {

  // Delegate used for state and invalidation callback.
  private WeakReference<b_2> f;
  private TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private TextAppearanceFontCallback b =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          k_2.this.e = true;
          b_2 delegateCallback = k_2.this.f.get();
          if (delegateCallback != null) {
            delegateCallback.a();
          }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // Only a font that arrives later marks the cache stale and notifies the delegate; a
          // synchronous result needs no callback.
          if (!fontResolvedSynchronously) {
            k_2.this.e = true;
            b_2 delegateCallback = k_2.this.f.get();
            if (delegateCallback != null) {
              delegateCallback.a();
            }
          }
        }
      };

  private TextAppearance g;

  private float c;
  private float d;

  /**
   * Starts dirty, so the first call to h or f measures.
   */
  private boolean e = true;

  public k_2(b_2 callback) {
    f = new WeakReference<>(null);
    j(callback);
  }

  private float d(CharSequence text) {
    if (text == null) {
      return 0;
    }
    return a.measureText(text, 0, text.length());
  }

  /**
   * Ascent comes from the paint's font, not from the characters; null text gives 0.
   */
  private float c(String text) {
    if (text == null) {
      return 0;
    }
    Paint.FontMetrics fontMetrics = a.getFontMetrics();
    return Math.abs(fontMetrics.ascent);
  }

  /**
   * Both cached values are refreshed together. They are not keyed by text, so only the flag
   * triggers a new measurement.
   */
  private void i(String text) {
    c = d(text);
    d = c(text);
    e = false;
  }

  public TextAppearance e() {
    return g;
  }

  public float f(String text) {
    if (!e) {
      return d;
    }
    i(text);
    return d;
  }

  public TextPaint g() {
    return a;
  }

  public float h(String text) {
    if (!e) {
      return c;
    }
    i(text);
    return c;
  }

  public void j(b_2 delegate) {
    this.f = new WeakReference<>(delegate);
  }

  /**
   * Measure state is applied before the delegate's drawable state is copied in, and draw state
   * after it. The delegate is notified even when the style becomes null.
   */
  public void k(TextAppearance textStyle, Context context) {
    if (this.g != textStyle) {
      this.g = textStyle;
      if (textStyle != null) {
        textStyle.updateMeasureState(context, a, b);
        b_2 callback = f.get();
        if (callback != null) {
          a.drawableState = callback.getState();
        }
        textStyle.updateDrawState(context, a, b);
        e = true;
      }

      b_2 callback = f.get();
      if (callback != null) {
        callback.a();
        callback.onStateChange(callback.getState());
      }
    }
  }

  public void l(boolean layoutDirty) {
    this.e = layoutDirty;
  }

  /**
   * If true, the text is measured again on the next call to {@link #h(String)} or {@link
   * #f(String)}.
   */
  public void m(boolean pendingMeasure) {
    this.e = pendingMeasure;
  }

  /**
   * Needs a style set through k first, because g is null until then.
   */
  public void n(Context context) {
    g.updateDrawState(context, a, b);
  }

  public interface b_2 {
    void a();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
