/*
 * A transition that records each TextView's scale at the start and end of a scene change. When the
 * two differ, it returns an animator that sets both scaleX and scaleY on the end view on every
 * frame. Views of other types get no captured value and no animator.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.TransitionValues;
import androidx.transition.Transition;

import java.util.Map;

/**
 * Transition that animates a TextView's scale between the captured values, scaling X and Y
 * together.
 */
public class TextScaleTransition extends Transition {

  // Stores the horizontal scale of a text view under "android:textscale:scale".
  private void captureValues(TransitionValues transitionValues) {
    View view = transitionValues.view;
    // Other views get no value stored, and createAnimator turns them away before it reads any
    // values.
    if (!(view instanceof TextView)) {
      return;
    }
    TextView textview = (TextView) transitionValues.view;
    // Only scaleX is captured; the animator applies the value to both axes.
    transitionValues.values.put("android:textscale:scale", textview.getScaleX());
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  /**
   * Animates the scale of a text view from its start value to its end value. Returns null when
   * either view is not a TextView or the scale does not change.
   */
  @Override
  public Animator createAnimator(
      ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    // A view that only appears or only disappears has just one side captured, so no animator is
    // made for it.
    if (startValues == null || endValues == null) {
      return null;
    }

    if (!(startValues.view instanceof TextView)) {
      // Can't animate a view which is not a TextView.
      return null;
    }
    if (!(endValues.view instanceof TextView)) {
      // Can't animate a view which is not a TextView.
      return null;
    }

    // Updates go to the end view, the one shown after the transition.
    final TextView textView = (TextView) endValues.view;
    Map<String, Object> startVals = startValues.values;
    Map<String, Object> endVals = endValues.values;

    // A missing value counts as 1.0. Example: captured 0.5 and nothing at the end animates from
    // 0.5 to 1.0.
    float startScale = (startVals.get("android:textscale:scale") != null) ? (float) startVals.get("android:textscale:scale") : 1.0f;
    float endScale = (endVals.get("android:textscale:scale") != null) ? (float) endVals.get("android:textscale:scale") : 1.0f;

    // Equal scales need no animator, and returning null skips this view.
    if (startScale == endScale) {
      return null;
    }

    // Example: animating from 0.5 to 1.0 sets both axes to the same value on every frame.
    ValueAnimator anim = ValueAnimator.ofFloat(startScale, endScale);
    anim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float val = (float) valueAnimator.getAnimatedValue();
            // Setting the same value on both axes keeps the text's proportions while it scales.
            textView.setScaleX(val);
            textView.setScaleY(val);
          }
        });
    // The transition framework runs the returned animator; nothing in this method starts it.
    return anim;
  }
}
