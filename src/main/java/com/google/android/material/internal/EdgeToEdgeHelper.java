/*
 * Sets up a window's system bars for either edge-to-edge or themed drawing. It first picks the bar
 * backgrounds, then decides whether the bars use a light appearance. The given colors only
 * influence that appearance decision, after null or transparent values are replaced by the theme
 * background. The two setLight methods are public, so callers can also set the appearance on its
 * own.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class EdgeToEdgeHelper {

  /**
   * With edgeToEdge the bars turn transparent and the window stops fitting system windows;
   * otherwise the theme's bar colors are used.
   */
  public static void applyEdgeToEdge(
      Window window,
      boolean edgeToEdge,
      Integer statusBarColor,
      Integer navBarColor) {
    // Null and transparent both count as "not given", and both get the theme background, so
    // neither color is null further down.
    boolean statusNullOrTransparent = statusBarColor == null || statusBarColor == Color.TRANSPARENT;
    boolean navNullOrTransparent = navBarColor == null || navBarColor == Color.TRANSPARENT;

    // Missing or transparent colors fall back to the theme's background color.
    if (statusNullOrTransparent || navNullOrTransparent) {
      int defaultColor =
          MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
      if (statusNullOrTransparent) {
        statusBarColor = defaultColor;
      }
      if (navNullOrTransparent) {
        navBarColor = defaultColor;
      }
    }

    // Example: edgeToEdge true passes false, so the content draws behind the bars.
    WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);

    // The bar backgrounds depend only on edgeToEdge and the theme, never on statusBarColor or
    // navBarColor.
    int backgroundStatusBarColor = getStatusBarColor(window.getContext(), edgeToEdge);
    int backgroundNavBarColor = getNavigationBarColor(window.getContext(), edgeToEdge);

    window.setStatusBarColor(backgroundStatusBarColor);
    window.setNavigationBarColor(backgroundNavBarColor);

    // The bar appearance follows the bar's background, and takes the given color into account only
    // when that background is transparent.
    boolean useLightStatusBar =
        isUsingLightSystemBar(backgroundStatusBarColor, MaterialColors.isColorLight(statusBarColor));
    boolean useLightNavBar =
        isUsingLightSystemBar(backgroundNavBarColor, MaterialColors.isColorLight(navBarColor));
    setLightStatusBar(window, useLightStatusBar);
    setLightNavigationBar(window, useLightNavBar);
  }

  // Transparent when drawing edge to edge, otherwise the theme's navigation bar color.
  private static int getNavigationBarColor(
      Context context, boolean edgeToEdge) {
    return edgeToEdge
        ? Color.TRANSPARENT
        : MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
  }

  // Transparent when drawing edge to edge, otherwise the theme's status bar color.
  private static int getStatusBarColor(Context context, boolean edgeToEdge) {
    return edgeToEdge
        ? Color.TRANSPARENT
        : MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
  }

  /**
   * True for a light background, or for a transparent one over a light color. Example: edge to
   * edge with a white navigation color gives true.
   */
  private static boolean isUsingLightSystemBar(int backgroundColor, boolean colorLight) {
    // Example: a white themed background returns true at once; an opaque dark background returns
    // false whatever the given color is.
    return MaterialColors.isColorLight(backgroundColor)
        || (backgroundColor == Color.TRANSPARENT && colorLight);
  }

  public static void setLightNavigationBar(Window window, boolean isLight) {
    // A light appearance means dark bar icons; the decor view's insets controller applies it to
    // this window's bars.
    WindowCompat.getInsetsController(window, window.getDecorView())
        .setAppearanceLightNavigationBars(isLight);
  }

  public static void setLightStatusBar(Window window, boolean isLight) {
    WindowCompat.getInsetsController(window, window.getDecorView())
        .setAppearanceLightStatusBars(isLight);
  }

}
