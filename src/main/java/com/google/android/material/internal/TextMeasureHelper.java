/*
 * Caches one width and one ascent for text drawn with a shared TextPaint, and marks the cache
 * stale when the style or font changes. Setting a style updates the paint, and the font callback
 * reports fonts that load later. Both paths set the dirty flag and notify the delegate, which is
 * held through a weak reference so the helper does not keep it alive. The getters measure only
 * while the flag is set, so a caller has to set it after changing the text.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Measures text with one shared paint and keeps the width and ascent until the dirty flag
 * textSizeDirty is set again.
 */
public class TextMeasureHelper {

  // Delegate used for state and invalidation callback.
  private WeakReference<Delegate> delegate;
  /**
   * getTextPaint returns this same paint object, so changes made to it from outside also affect
   * later measurements.
   */
  private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private TextAppearanceFontCallback fontCallback =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
          // A failed load is handled like a font that arrives later: the cache goes stale and the
          // delegate is notified.
          TextMeasureHelper.this.textSizeDirty = true;
          // A delegate that has already been collected is skipped without an error.
          Delegate delegateCallback = TextMeasureHelper.this.delegate.get();
          if (delegateCallback != null) {
            delegateCallback.onTextSizeChange();
          }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // Only a font that arrives later marks the cache stale and notifies the delegate; a
          // synchronous result needs no callback.
          if (!fontResolvedSynchronously) {
            TextMeasureHelper.this.textSizeDirty = true;
            Delegate delegateCallback = TextMeasureHelper.this.delegate.get();
            if (delegateCallback != null) {
              delegateCallback.onTextSizeChange();
            }
          }
        }
      };

  private TextAppearance textAppearance;

  /**
   * Values from the last measurement; they are returned unchanged while textSizeDirty is false.
   */
  private float textWidth;
  private float textHeight;

  /**
   * Starts dirty, so the first call to getTextWidth or getTextHeight measures.
   */
  private boolean textSizeDirty = true;

  public TextMeasureHelper(Delegate callback) {
    // An empty reference is set first, so delegate is never null, even before setDelegate runs.
    delegate = new WeakReference<>(null);
    setDelegate(callback);
  }

  private float calculateTextWidth(CharSequence text) {
    if (text == null) {
      return 0;
    }
    // Measures the whole text, from index 0 to its length; an empty string gives 0.
    return textPaint.measureText(text, 0, text.length());
  }

  /**
   * Ascent comes from the paint's font, not from the characters; null text gives 0.
   */
  private float calculateTextHeight(String text) {
    if (text == null) {
      return 0;
    }
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // Ascent is negative above the baseline, so abs turns it into a positive height; for example,
    // an ascent of -28 gives 28.
    return Math.abs(fontMetrics.ascent);
  }

  /**
   * Both cached values are refreshed together. They are not keyed by text, so only the flag
   * triggers a new measurement.
   */
  private void refreshTextDimens(String text) {
    textWidth = calculateTextWidth(text);
    textHeight = calculateTextHeight(text);
    textSizeDirty = false;
  }

  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  public float getTextHeight(String text) {
    if (!textSizeDirty) {
      return textHeight;
    }
    refreshTextDimens(text);
    return textHeight;
  }

  public TextPaint getTextPaint() {
    return textPaint;
  }

  public float getTextWidth(String text) {
    // Example: once getTextWidth("a") has measured, getTextWidth("abcdef") returns the same width
    // until the flag is set again.
    if (!textSizeDirty) {
      return textWidth;
    }
    refreshTextDimens(text);
    return textWidth;
  }

  public void setDelegate(Delegate delegate) {
    // Each call wraps the new delegate in a fresh weak reference; passing null leaves the helper
    // with no delegate.
    this.delegate = new WeakReference<>(delegate);
  }

  /**
   * Measure state is applied before the delegate's drawable state is copied in, and draw state
   * after it. The delegate is notified even when the style becomes null.
   */
  public void setTextAppearance(TextAppearance textStyle, Context context) {
    // Reference comparison, so passing the same style object again does nothing, even if its
    // contents have changed.
    if (this.textAppearance != textStyle) {
      this.textAppearance = textStyle;
      if (textStyle != null) {
        textStyle.updateMeasureState(context, textPaint, fontCallback);
        Delegate callback = delegate.get();
        if (callback != null) {
          // Copying the delegate's state first means updateDrawState sees the delegate's current
          // drawable state.
          textPaint.drawableState = callback.getState();
        }
        textStyle.updateDrawState(context, textPaint, fontCallback);
        textSizeDirty = true;
      }

      Delegate callback = delegate.get();
      if (callback != null) {
        callback.onTextSizeChange();
        callback.onStateChange(callback.getState());
      }
    }
  }

  /**
   * Writes the same single flag as setTextSizeDirty, with the same effect.
   */
  public void setLayoutDirty(boolean layoutDirty) {
    this.textSizeDirty = layoutDirty;
  }

  /**
   * If true, the text is measured again on the next call to {@link #getTextWidth(String)} or
   * {@link #getTextHeight(String)}.
   */
  public void setTextSizeDirty(boolean pendingMeasure) {
    this.textSizeDirty = pendingMeasure;
  }

  /**
   * Needs a style set through setTextAppearance first; textAppearance is null until then.
   */
  public void updateTextPaintDrawState(Context context) {
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  /**
   * Implemented by the owner of the text: it supplies the drawable state and is told about size
   * and state changes.
   */
  public interface Delegate {
    void onTextSizeChange();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
