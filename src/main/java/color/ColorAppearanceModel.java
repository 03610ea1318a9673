/*
 * Turns viewing conditions (a white point, adapting luminance, background lightness, surround and
 * a discounting flag) into fixed parameters, exposed through package-private getters.
 * fromViewingConditions does all the arithmetic once, and the private constructor only stores its
 * results. STANDARD_APPEARANCE is one shared instance built from fixed inputs.
 */
package color;

final class ColorAppearanceModel {

  // 63.66197723675813 == 200 / pi
  static final ColorAppearanceModel STANDARD_APPEARANCE =
      fromViewingConditions(ColorMath.WHITE_POINT, (float) (ColorMath.yFromLstar(50.0f) * 63.66197723675813
          / 100.0d), 50.0f, 2.0f, false);

  /**
   * Holds fl computed in fromViewingConditions, not the adaptingLuminance argument.
   */
  private final float adaptationLuminance;
  private final float achromaticResponse;
  private final float backgroundRatio;
  private final float brightnessInduction;
  private final float chromaticInduction;
  private final float flRoot;
  private final float impact;
  private final float nonlinearityResponse;
  /**
   * Holds the normalized value sNorm = surround / 10 + 0.8, not the raw argument.
   */
  private final float surround;
  /**
   * The getter returns this same array, so a caller writing into it changes the model, including
   * the shared STANDARD_APPEARANCE.
   */
  private final float[] adaptedRgb;

  private ColorAppearanceModel(final float backgroundRatio, final float achromaticResponse,
      final float brightnessInduction, final float chromaticInduction,
      final float impact, final float surround, final float[] adaptedRgb,
      final float adaptationLuminance, final float flRoot,
      final float nonlinearityResponse) {
    this.backgroundRatio = backgroundRatio;
    this.achromaticResponse = achromaticResponse;
    this.brightnessInduction = brightnessInduction;
    this.chromaticInduction = chromaticInduction;
    this.impact = impact;
    this.surround = surround;
    this.adaptedRgb = adaptedRgb;
    this.adaptationLuminance = adaptationLuminance;
    this.flRoot = flRoot;
    this.nonlinearityResponse = nonlinearityResponse;
  }

  /**
   * whiteXyz needs at least three entries and a nonzero Y, because backgroundRatio divides by
   * whiteXyz[1]; the white's converted channels also divide 100 below.
   */
  static ColorAppearanceModel fromViewingConditions(final float[] whiteXyz,
      final float adaptingLuminance,
      final float backgroundLuminance,
      final float surround,
      final boolean discounting) {
    final float x = whiteXyz[0];
    final float y = whiteXyz[1];
    final float z = whiteXyz[2];

    final float[][] m = ColorMath.XYZ_TO_RGB;
    final float rW = (m[0][0] * x) + (m[0][1] * y) + (m[0][2] * z);
    final float gW = (m[1][0] * x) + (m[1][1] * y) + (m[1][2] * z);
    final float bW = (m[2][0] * x) + (m[2][1] * y) + (m[2][2] * z);
    // Surround 2.0 gives sNorm 1.0, so the upper branch runs with t = (1.0 - 0.9) * 10 = 1.0;
    // surround 0 gives sNorm 0.8 and the lower branch with t = 0.
    final float sNorm = (surround / 10.0f) + 0.8f;
    final float impact = (sNorm >= 0.9d) ? ColorMath.lerp(0.59f, 0.69f, (sNorm - 0.9f) * 10.0f)
        : ColorMath.lerp(0.525f, 0.59f, (sNorm - 0.8f) * 10.0f);
    // Discounting forces full adaptation; otherwise the degree rises with adapting luminance, and
    // the next line clamps it to the range 0 to 1.
    final float rawD = discounting ? 1.0f
        : sNorm * (1.0f - (((float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f))
            * 0.2777778f));
    final float d = (rawD > 1.0d) ? 1.0f : (rawD < 0.0d ? 0.0f : rawD);
    // With d = 1 each factor is 100 over the white's channel; with d = 0 each factor is 1 and that
    // channel is left unadapted.
    final float rgbDW = ((100.0f / rW) * d) + 1.0f - d;
    final float rgbDX = ((100.0f / gW) * d) + 1.0f - d;
    final float rgbDY = ((100.0f / bW) * d) + 1.0f - d;
    final float[] adaptedRgb = {rgbDW, rgbDX, rgbDY};
    // An adaptingLuminance of 0 gives k = 1, so fl = 0, and the powers below then make rA, gA, bA,
    // aw and flRoot all 0.
    final float k = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
    final float fl = (0.1f * (1.0f - (k * k * k * k)) * (1.0f - (k * k * k * k))
        * ((float) Math.cbrt(5.0d * adaptingLuminance)))
        + ((k * k * k * k) * adaptingLuminance);
    final float backgroundRatio = ColorMath.yFromLstar(backgroundLuminance) / whiteXyz[1];
    final float nonlinearityResponse =
        1.48f + ((float) Math.sqrt(backgroundRatio));
    final float brightnessInduction = 0.725f
        / ((float) Math.pow(backgroundRatio, 0.2d));
    // Both induction factors take one value: 0.725 over backgroundRatio to the power 0.2.
    final float chromaticInduction = brightnessInduction;

    // Each channel is raised to the power 0.42 and then compressed as 400 * p / (p + 27.13). aw
    // weights red by 2, green by 1 and blue by 0.05 before scaling by brightnessInduction.
    final float r = (float) Math.pow(adaptedRgb[0] * fl * rW / 100.0d, 0.42d);
    final float g = (float) Math.pow(adaptedRgb[1] * fl * gW / 100.0d, 0.42d);
    final float b = (float) Math.pow(adaptedRgb[2] * fl * bW / 100.0d, 0.42d);
    final float rA = 400.0f * r / (r + 27.13f);
    final float gA = 400.0f * g / (g + 27.13f);
    final float bA = 400.0f * b / (b + 27.13f);
    final float aw = ((2.0f * rA) + gA + (0.05f * bA)) * brightnessInduction;
    final float flRoot = (float) Math.pow(fl, 0.25d);
    // The arguments follow the constructor's order, so fl lands in adaptationLuminance and sNorm
    // in surround.
    return new ColorAppearanceModel(backgroundRatio, aw, brightnessInduction, chromaticInduction,
        impact, sNorm, adaptedRgb, fl, flRoot, nonlinearityResponse);
  }

  float getAchromaticResponse() {
    return achromaticResponse;
  }

  float getImpact() {
    return impact;
  }

  float getAdaptationLuminance() {
    return adaptationLuminance;
  }

  float getFlRoot() {
    return flRoot;
  }

  float getBackgroundRatio() {
    return backgroundRatio;
  }

  float getBrightnessInduction() {
    return brightnessInduction;
  }

  float getSurround() {
    return surround;
  }

  float getChromaticInduction() {
    return chromaticInduction;
  }

  float[] getAdaptedRgb() {
    return adaptedRgb;
  }

  float getNonlinearityResponse() {
    return nonlinearityResponse;
  }
}
