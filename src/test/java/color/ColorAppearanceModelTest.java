/*
 * Compares each constant of ColorAppearanceModel.STANDARD_APPEARANCE with the matching value of
 * Material's ViewingConditions.DEFAULT, each within a small tolerance.
 */
package color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.material.color.utilities.ViewingConditions;
import org.junit.Test;

public class ColorAppearanceModelTest {
  @Test
  public void standardAppearanceMatchesMaterialsDefaultViewingConditions() {
    ColorAppearanceModel model = ColorAppearanceModel.STANDARD_APPEARANCE;
    ViewingConditions material = ViewingConditions.DEFAULT;
    // The achromatic response gets the loosest tolerance, 1e-3; the other scalars must agree to
    // 1e-5.
    assertEquals(material.getAw(), model.getAchromaticResponse(), 1e-3);
    assertEquals(material.getN(), model.getBackgroundRatio(), 1e-5);
    assertEquals(material.getNbb(), model.getBrightnessInduction(), 1e-5);
    assertEquals(material.getFlRoot(), model.getFlRoot(), 1e-5);
    // Material keeps the adapted RGB as doubles, so they are narrowed to floats and compared
    // element by element within 1e-4.
    double[] rgbD = material.getRgbD();
    assertArrayEquals(new float[] {(float) rgbD[0], (float) rgbD[1], (float) rgbD[2]},
        model.getAdaptedRgb(), 1e-4f);
    assertEquals(0.69f, model.getImpact(), 1e-6f);
  }
}
