package com.talreren.diu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;
import engine.IntermediateResults;
import engine.ShadowIdentityProcessor;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityProcessorTest {
  /** The engine's eight values are the four corners in order; any other answer is no zone. */
  @Test
  public void thePortraitZoneIsAQuadrilateralOfEightValuesOrNone() {
    IdentityProcessor processor = new IdentityProcessor();
    ScaledColourImageUnit image = IntermediateResults.newUnit(ScaledColourImageUnit.class);
    LocalizedTextLinesUnit localized = IntermediateResults.newUnit(LocalizedTextLinesUnit.class);
    RecognizedTextLinesUnit recognized = IntermediateResults.newUnit(RecognizedTextLinesUnit.class);
    DetectedQuadsUnit quads = IntermediateResults.newUnit(DetectedQuadsUnit.class);
    DeskewedImageUnit deskewed = IntermediateResults.newUnit(DeskewedImageUnit.class);
    assertNull(processor.findPortraitZone(image, localized, recognized, quads, deskewed));

    ShadowIdentityProcessor.nextZone = new int[] {10, 20, 110, 20, 110, 150, 10, 150};
    Quadrilateral zone = processor.findPortraitZone(image, localized, recognized, quads, deskewed);
    assertEquals(Arrays.asList(new Point(10, 20), new Point(110, 20), new Point(110, 150), new Point(10, 150)),
        Arrays.asList(zone.points));

    ShadowIdentityProcessor.nextZone = new int[] {10, 20, 110, 20, 110, 150};
    assertNull(processor.findPortraitZone(image, localized, recognized, quads, deskewed));
  }
}
