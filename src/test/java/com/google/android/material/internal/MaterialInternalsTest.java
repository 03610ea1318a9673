/*
 * Exercises three Material internal helpers on a Robolectric activity: EdgeToEdgeHelper on the
 * window's bar colors and icon appearance, TextMeasureHelper's cached width and its text
 * appearance, and TextScaleTransition's animator between captured scales. Each test builds its own
 * views from the activity made for its test instance.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.transition.TransitionValues;
import com.google.android.material.resources.TextAppearance;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialInternalsTest {
  /**
   * JUnit builds a new instance for every test, so each test gets its own set-up activity.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void edgeToEdgeClearsTheBarsAndLightensIconsOverALightColor() {
    Window window = activity.getWindow();
    WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());

    // Turned on with black then white: both bars become transparent, the status bar is not set to
    // light appearance over black, and the navigation bar is over white.
    EdgeToEdgeHelper.applyEdgeToEdge(window, true, Color.BLACK, Color.WHITE);
    assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
    assertFalse(bars.isAppearanceLightStatusBars());
    assertTrue(bars.isAppearanceLightNavigationBars());

    // Turned off, the status bar goes back to the color the theme resolves for statusBarColor.
    EdgeToEdgeHelper.applyEdgeToEdge(window, false, Color.WHITE, Color.WHITE);
    TypedValue themeStatusBar = new TypedValue();
    activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, themeStatusBar, true);
    assertEquals(themeStatusBar.data, window.getStatusBarColor());
  }

  @Test
  public void textHelperMeasuresOnceUntilMarkedDirtyAndTakesATextAppearance() {
    List<String> calls = new ArrayList<>();
    // The helper holds its delegate weakly: the test keeps it reachable.
    TextMeasureHelper.Delegate delegate = new TextMeasureHelper.Delegate() {
      @Override public void onTextSizeChange() { calls.add("size"); }
      @Override public int[] getState() { return new int[0]; }
      @Override public boolean onStateChange(int[] state) { calls.add("state"); return false; }
    };
    TextMeasureHelper helper = new TextMeasureHelper(delegate);
    // The width is cached: a longer string still gets the first measure until the text size is
    // marked dirty.
    float width = helper.getTextWidth("Hello");
    assertEquals(width, helper.getTextWidth("Hello, world"), 0f);
    helper.setTextSizeDirty(true);
    assertTrue(helper.getTextWidth("Hello, world") > width);

    TextAppearance big = new TextAppearance(activity,
        com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline1);
    // Applying the appearance sets the paint's size, and the delegate hears the size change and
    // then the state change, as its first two calls.
    helper.setTextAppearance(big, activity);
    assertEquals(big.getTextSize(), helper.getTextPaint().getTextSize(), 0f);
    // After the appearance, the width is measured afresh for the new text.
    assertEquals(helper.getTextPaint().measureText("Hi"), helper.getTextWidth("Hi"), 0f);
    assertEquals(List.of("size", "state"), calls.subList(0, 2));
    Reference.reachabilityFence(delegate);
  }

  @Test
  public void textScaleAnimatesTheEndViewBetweenTheCapturedScales() {
    TextView view = new TextView(activity);
    FrameLayout root = new FrameLayout(activity);
    TextScaleTransition transition = new TextScaleTransition();
    TransitionValues start = new TransitionValues(view);
    view.setScaleX(0.5f);
    // Scale 0.5 is in place when the start values are captured and 1 when the end values are, as
    // before and after a change.
    transition.captureStartValues(start);
    TransitionValues end = new TransitionValues(view);
    view.setScaleX(1f);
    transition.captureEndValues(end);

    ValueAnimator animator = (ValueAnimator) transition.createAnimator(root, start, end);
    animator.setCurrentFraction(0f);
    // Scale Y follows the captured X values, so the animator sets both axes from the same captured
    // scale.
    assertEquals(0.5f, view.getScaleY(), 0f);
    animator.setCurrentFraction(1f);
    assertEquals(1f, view.getScaleX(), 0f);
    // Equal start and end values leave nothing to animate, so no animator is made.
    assertNull(transition.createAnimator(root, end, end));
  }
}
