/*
 * Float wrappers around Material's double-based yFromLstar and lerp, beside two float constant
 * tables, so that callers can stay in float arithmetic.
 */
package color;

import com.google.android.material.color.utilities.ColorUtils;
import com.google.android.material.color.utilities.MathUtils;

/**
 * The CAM16 constants and helpers that ColorAppearanceModel needs, in floats; Material's own
 * constants are not public, so they are written here.
 */
final class ColorMath {

  // D65 white point in XYZ, Y normalised to 100.
  static final float[] WHITE_POINT = {95.047f, 100.0f, 108.883f};

  // XYZ to CAM16 cone responses (RGB).
  static final float[][] XYZ_TO_RGB = {
      {0.401288f, 0.650173f, -0.051461f},
      {-0.250268f, 1.204414f, 0.045854f},
      {-0.002079f, 0.048952f, 0.953127f}
  };

  /**
   * The private constructor means the class holds only static members and is never instantiated.
   */
  private ColorMath() {}

  /**
   * Takes L* and returns Y on the same 0 to 100 scale as WHITE_POINT's Y component.
   */
  static float yFromLstar(float lstar) {
    return (float) ColorUtils.yFromLstar(lstar);
  }

  /**
   * The inputs widen to double and the result narrows back to float, so float precision limits the
   * result.
   */
  static float lerp(float start, float stop, float amount) {
    return (float) MathUtils.lerp(start, stop, amount);
  }
}
