/*
 * Checks that the preset styles take their colours from the app resources and are shared objects,
 * and that an unknown id gives null. It also checks that styles made by createDrawingStyle and by
 * the Builder take consecutive ids, and that a built style keeps its font.
 */
package com.talreren.dce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.graphics.Color;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawingStyleManagerTest {
  @Test
  public void presetsComeFromTheResourcesAndCreatedStylesTakeTheNextIds() {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    DrawingStyle blueFill = DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_BLUE_STROKE_FILL);
    assertEquals(Arrays.asList(resources.getColor(res.CameraViewColors.BLUE_STROKE, null), resources.getColor(res.CameraViewColors.BLUE_FILL, null)),
        Arrays.asList(blueFill.getStrokeColor(), blueFill.getFillColor()));
    // Repeated lookups of a preset return the same object.
    assertSame(blueFill, DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_BLUE_STROKE_FILL));
    // The stroke presets have no fill.
    assertEquals(0, DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_ORANGE_STROKE).getFillColor());
    // Id 9 is no preset and no created style, so the lookup gives null.
    assertNull(DrawingStyleManager.getDrawingStyle(9));

    int created = DrawingStyleManager.createDrawingStyle(Color.RED, 5, Color.BLUE, Color.BLACK);
    int built = new DrawingStyleManager.Builder().setStrokeColor(Color.GREEN).setFontSize(20).setFontFamily("serif").build();
    // Each new style takes the id after the last one, whichever way it was made.
    assertEquals(created + 1, built);
    DrawingStyle style = DrawingStyleManager.getDrawingStyle(built);
    // The builder's other values are the yellow preset's; its font is kept.
    assertEquals(Arrays.asList(Color.GREEN, resources.getColor(res.CameraViewColors.YELLOW_FILL, null), 20f, "serif"),
        Arrays.asList(style.getStrokeColor(), style.getFillColor(), style.getFontSize(), style.getFontFamily()));
    assertEquals(Color.RED, DrawingStyleManager.getDrawingStyle(created).getStrokeColor());
  }
}
