/*
 * Checks that SimplifiedCaptureVisionSettings and its barcode, label and document sub-settings
 * read from and write to JSON. Parsing sets the public fields directly, and toJson writes them
 * back. Comparing toString before and after a round trip serves as the equality check. Members
 * missing from the input keep their defaults, nulls are written out, and malformed input or
 * trailing content makes fromJson throw Gson's JsonSyntaxException.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.talreren.dbr.SimplifiedBarcodeReaderSettings;
import com.talreren.ddn.SimplifiedDocumentNormalizerSettings;
import com.talreren.dlr.SimplifiedLabelRecognizerSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimplifiedCaptureVisionSettingsTest {
  /**
   * Covers every nested object, int arrays, negative and large numbers and an escaped regex, so a
   * round trip has something of each shape that it could lose.
   */
  private static final String JSON = "{\"outputOriginalImage\":true,"
      + "\"roi\":{\"points\":[{\"x\":10,\"y\":20},{\"x\":90,\"y\":20},{\"x\":90,\"y\":80},{\"x\":10,\"y\":80}],\"id\":3},"
      + "\"roiMeasuredInPercentage\":true,\"maxParallelTasks\":4,\"timeout\":10000,\"minImageCaptureInterval\":50,"
      + "\"barcodeSettings\":{\"barcodeFormatIds\":6,\"expectedBarcodesCount\":2,\"localizationModes\":[2,8],"
      + "\"minResultConfidence\":30,\"barcodeTextRegExPattern\":\"^[0-9]+$\",\"scaleDownThreshold\":2300},"
      + "\"labelSettings\":{\"characterModelName\":\"Letter\",\"maxThreadsInOneTask\":4,\"grayscaleTransformationModes\":[1]},"
      + "\"documentSettings\":{\"colourMode\":1,\"pageSize\":[600,800],\"brightness\":-20,\"expectedDocumentsCount\":1}}";

  @Test
  public void settingsGoToAndFromJson() {
    SimplifiedCaptureVisionSettings settings = SimplifiedCaptureVisionSettings.fromJson(JSON);
    assertTrue(settings.outputOriginalImage);
    assertEquals(90, settings.roi.points[2].x);
    assertEquals(3, settings.roi.id);
    assertEquals(10000, settings.timeout);
    assertEquals(6, settings.barcodeSettings.barcodeFormatIds);
    assertArrayEquals(new int[] {2, 8}, settings.barcodeSettings.localizationModes);
    assertEquals("^[0-9]+$", settings.barcodeSettings.barcodeTextRegExPattern);
    assertEquals("Letter", settings.labelSettings.characterModelName);
    assertArrayEquals(new int[] {600, 800}, settings.documentSettings.pageSize);
    assertEquals(-20, settings.documentSettings.brightness);

    // A value lost or changed on its way through toJson and fromJson would show up as a difference
    // in the toString text.
    assertEquals(settings.toString(), SimplifiedCaptureVisionSettings.fromJson(settings.toJson()).toString());
    assertEquals(settings.barcodeSettings.toString(),
        SimplifiedBarcodeReaderSettings.fromJson(settings.barcodeSettings.toJson()).toString());
    assertEquals(settings.labelSettings.toString(),
        SimplifiedLabelRecognizerSettings.fromJson(settings.labelSettings.toJson()).toString());
    assertEquals(settings.documentSettings.toString(),
        SimplifiedDocumentNormalizerSettings.fromJson(settings.documentSettings.toJson()).toString());
  }

  @Test
  public void missingMembersKeepTheDefaultsAndNullsAreWritten() {
    SimplifiedCaptureVisionSettings settings = SimplifiedCaptureVisionSettings.fromJson("{\"timeout\":5}");
    // Only timeout was given, yet roiMeasuredInPercentage is true and the third ROI point has y
    // 100; these are values the settings carry before any member is read.
    assertTrue(settings.roiMeasuredInPercentage);
    assertEquals(100, settings.roi.points[2].y);
    String json = settings.toJson();
    // A null sub-settings object is written as an explicit null, and the whole output stays on one
    // line.
    assertTrue(json, json.contains("\"barcodeSettings\":null"));
    assertFalse(json, json.contains("\n"));
  }

  @Test
  public void trailingContentAndBadJsonAreRefused() {
    // One object followed by another is refused rather than read as the first object alone. The
    // second case has a member with no value.
    assertThrows(JsonSyntaxException.class, () -> SimplifiedBarcodeReaderSettings.fromJson("{\"expectedBarcodesCount\":1} {}"));
    assertThrows(JsonSyntaxException.class, () -> SimplifiedLabelRecognizerSettings.fromJson("{\"maxThreadsInOneTask\":}"));
  }
}
