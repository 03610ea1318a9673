/*
 * Runs IdentityProcessor.findPortraitZone on five freshly made intermediate-result units and
 * expects null. The units are a scaled colour image, localized and recognized text lines, detected
 * quads and a deskewed image.
 */
package com.talreren.diu;

import static org.junit.Assert.assertNull;

import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;
import engine.IntermediateResults;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityProcessorTest {
  /** With no served package to search the document, the engine finds no portrait. */
  @Test
  public void noPortraitZoneIsFound() {
    IdentityProcessor processor = new IdentityProcessor();
    // IntermediateResults.newUnit builds each unit from its class alone, and the test puts no
    // image, text or quads into any of them.
    ScaledColourImageUnit image = IntermediateResults.newUnit(ScaledColourImageUnit.class);
    LocalizedTextLinesUnit localized = IntermediateResults.newUnit(LocalizedTextLinesUnit.class);
    RecognizedTextLinesUnit recognized = IntermediateResults.newUnit(RecognizedTextLinesUnit.class);
    DetectedQuadsUnit quads = IntermediateResults.newUnit(DetectedQuadsUnit.class);
    DeskewedImageUnit deskewed = IntermediateResults.newUnit(DeskewedImageUnit.class);
    // Null is the expected result here, not an empty zone.
    assertNull(processor.findPortraitZone(image, localized, recognized, quads, deskewed));
  }
}
