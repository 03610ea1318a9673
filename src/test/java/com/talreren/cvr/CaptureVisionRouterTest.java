/*
 * The capture router is run on generated barcode images and on template settings. Images from
 * BarcodeImages go in through every input the router takes: file path, PNG bytes, ImageData and
 * Bitmap. byText keys the decoded barcodes by their text so checks do not depend on result order.
 * Other tests load templates from the assets, a file or a JSON string, then export, reset and edit
 * one template's simplified settings to see capture follow. A new router starts with the templates
 * ReadBarcodes and ReadSingleBarcode.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import com.google.zxing.BarcodeFormat;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.cvr.resource_loader.ConfusableCharsLoader;
import com.talreren.cvr.resource_loader.DictionaryLoader;
import com.talreren.cvr.resource_loader.OverlappingCharsLoader;
import com.talreren.cvr.resource_loader.ResourceLoaderWrapper;
import com.talreren.dbr.BarcodeResultItem;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureVisionRouterTest {
  /**
   * Gives each test a fresh directory for its PNG and exported settings files, removed afterwards.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static Map<String, BarcodeResultItem> byText(CapturedResult result) {
    // Every result passed here must have succeeded; a failed capture stops the test before its
    // items are read.
    assertEquals(0, result.getErrorCode());
    // TreeMap sorts by text, so key sets print in a fixed order: uppercase first, "SECOND-128"
    // before "first code".
    Map<String, BarcodeResultItem> items = new TreeMap<>();
    // getDecodedBarcodesResult is null when nothing was read, so this helper only suits captures
    // that found barcodes.
    for (BarcodeResultItem item : result.getDecodedBarcodesResult().getItems()) {
      items.put(item.getText(), item);
    }
    return items;
  }

  @Test
  public void captureReadsTheBarcodesOfAnImageInEachForm() throws Exception {
    BarcodeImages image = new BarcodeImages(560, 260)
        .draw(BarcodeFormat.QR_CODE, "first code", 20, 20, 200, 200)
        .draw(BarcodeFormat.CODE_128, "SECOND-128", 260, 70, 280, 100);
    Bitmap bitmap = image.bitmap();
    File file = image.png(folder.newFile("codes.png"));
    CaptureVisionRouter router = new CaptureVisionRouter();

    // The same picture in four input forms must decode identically, so every loading path meets
    // one set of expectations.
    for (CapturedResult result : Arrays.asList(router.capture(file.getPath(), "ReadBarcodes"),
        router.capture(image.png(), "ReadBarcodes"), router.capture(ImageData.fromBitmap(bitmap), "ReadBarcodes"),
        router.capture(bitmap, "ReadBarcodes"))) {
      Map<String, BarcodeResultItem> items = byText(result);
      assertEquals("[SECOND-128, first code]", items.keySet().toString());
      BarcodeResultItem qr = items.get("first code");
      assertEquals("QR_CODE", qr.getFormatString());
      assertArrayEquals("first code".getBytes(StandardCharsets.UTF_8), qr.getBytes());
      // The QR's centre, 20 + 200 / 2 = 120 on each axis, must lie inside its location, and every
      // corner inside the 200 × 200 box it was drawn in.
      assertTrue(qr.getLocation().isPointInQuadrilateral(new Point(120, 120)));
      for (Point corner : qr.getLocation().points) {
        assertTrue(corner.toString(), corner.x >= 20 && corner.x <= 220 && corner.y >= 20 && corner.y <= 220);
      }
      BarcodeResultItem code128 = items.get("SECOND-128");
      assertEquals("CODE_128", code128.getFormatString());
      // Formats are compared as numeric ids: the two codes must not share one.
      assertTrue(code128.getFormat() != qr.getFormat());
      // The Code 128 was drawn from x = 260, so its box starts there or further right.
      assertTrue(code128.getLocation().getBoundingRect().left >= 260);
    }
    // ReadSingleBarcode gives one item for the image that holds two codes.
    assertEquals(1, router.capture(bitmap, "ReadSingleBarcode").getItems().length);
  }

  @Test
  public void anImageWithoutBarcodesABadPathAndAnUnknownTemplateGiveNoItems() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    // An all-white image is a success with no items, and it has no decoded-barcodes result at all
    // rather than an empty one.
    CapturedResult blank = router.capture(new BarcodeImages(100, 100).bitmap(), "ReadBarcodes");
    assertEquals(0, blank.getErrorCode());
    assertEquals(0, blank.getItems().length);
    assertNull(blank.getDecodedBarcodesResult());

    CapturedResult badPath = router.capture("/no/such/image.png", "ReadBarcodes");
    // A missing file does not throw from capture; the error code comes back in the result, with no
    // items.
    assertEquals(-10005, badPath.getErrorCode());
    assertEquals(0, badPath.getItems().length);

    CapturedResult unknown = router.capture(new BarcodeImages(100, 100).png(), "NoSuchTemplate");
    assertEquals(engine.RouterEngine.TEMPLATE_NOT_FOUND, unknown.getErrorCode());
    // The error message names the template that was asked for.
    assertTrue(unknown.getErrorMessage().contains("NoSuchTemplate"));
  }

  /** Text lines need the label recognizer's resources: they are preloaded under each loader's own key. */
  @Test
  public void aTextLineTemplatePreloadsItsResourcesAndReadsNoText() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    // The asset file adds RecognizeTextLines, which the built-in templates lack.
    router.initSettingsFromFile("dcv-mobile-templates.json");
    CapturedResult result = router.capture(new BarcodeImages(100, 100).bitmap(), "RecognizeTextLines");
    assertEquals(0, result.getErrorCode());
    // A blank image yields no text lines, so that result is null even though the resources were
    // preloaded.
    assertNull(result.getRecognizedTextLinesResult());
    for (Class<?> loader : Arrays.asList(ConfusableCharsLoader.class, DictionaryLoader.class, OverlappingCharsLoader.class)) {
      assertNotNull(loader.getName(), ResourceLoaderWrapper.loadedByClass.get(loader.getName()));
    }
    // Nothing is stored under the wrapper's own class name, only under the three loader
    // subclasses.
    assertNull(ResourceLoaderWrapper.loadedByClass.get(ResourceLoaderWrapper.class.getName()));
  }

  @Test
  public void templatesComeFromTheAssetsAFileOrText() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    // The built-in templates, before any settings file is loaded.
    assertArrayEquals(new String[] {"ReadBarcodes", "ReadSingleBarcode"}, router.getTemplateNames());

    router.initSettingsFromFile("dcv-mobile-templates.json");
    assertArrayEquals(new String[] {"ReadBarcodes", "RecognizeTextLines", "DetectDocumentBoundaries"},
        router.getTemplateNames());
    // A bare name that is not among the assets and a missing absolute path fail with the same
    // error code.
    assertEquals(-10005, assertThrows(CaptureVisionRouterException.class,
        () -> router.initSettingsFromFile("missing.json")).errorCode);
    assertEquals(-10005, assertThrows(CaptureVisionRouterException.class,
        () -> router.initSettingsFromFile("/no/such/templates.json")).errorCode);

    // initSettings replaces every template with those in the string, so only Mine remains.
    router.initSettings("{\"templates\": [{\"name\": \"Mine\", \"barcodeSettings\": {\"expectedBarcodesCount\": 1}}]}");
    assertArrayEquals(new String[] {"Mine"}, router.getTemplateNames());
    // Broken JSON throws, and Mine is still readable below, so a failed parse keeps the current
    // templates.
    assertEquals(engine.RouterEngine.INVALID_TEMPLATE_FILE, assertThrows(CaptureVisionRouterException.class,
        () -> router.initSettings("{\"templates\": [")).errorCode);
    String mine = router.outputSettings("Mine", false);
    // Without the full flag, only the fields that were set are written back, as compact JSON.
    assertEquals("{\"templates\":[{\"name\":\"Mine\",\"barcodeSettings\":{\"expectedBarcodesCount\":1}}]}", mine);
    // With the flag, defaults such as maxParallelTasks 0 are written too.
    assertTrue(router.outputSettings("Mine", true).contains("\"maxParallelTasks\":0"));
    assertEquals(engine.RouterEngine.TEMPLATE_NOT_FOUND, assertThrows(CaptureVisionRouterException.class,
        () -> router.outputSettings("Other", false)).errorCode);

    File file = new File(folder.getRoot(), "mine.json");
    // The file holds exactly the text outputSettings returned, and loading it after the reset
    // brings back Mine alone.
    router.outputSettingsToFile("Mine", file.getPath(), false);
    assertEquals(mine, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    router.resetSettings();
    // resetSettings drops Mine and returns to the two built-in templates.
    assertArrayEquals(new String[] {"ReadBarcodes", "ReadSingleBarcode"}, router.getTemplateNames());
    router.initSettingsFromFile(file.getPath());
    assertArrayEquals(new String[] {"Mine"}, router.getTemplateNames());
  }

  @Test
  public void updatedSettingsChangeWhatCaptureReads() throws Exception {
    CaptureVisionRouter router = new CaptureVisionRouter();
    Bitmap codes = new BarcodeImages(560, 260)
        .draw(BarcodeFormat.QR_CODE, "qr", 20, 20, 200, 200)
        .draw(BarcodeFormat.CODE_128, "CODE", 260, 70, 280, 100).bitmap();
    // The QR's format id, read from a first decode, serves below as a single-format filter.
    long qrFormat = byText(router.capture(codes, "ReadBarcodes")).get("qr").getFormat();

    SimplifiedCaptureVisionSettings settings = router.getSimplifiedSettings("ReadBarcodes");
    // ReadBarcodes starts with an expected count of 0.
    assertEquals(0, settings.barcodeSettings.expectedBarcodesCount);
    // With barcodeFormatIds set to the QR's id alone, the Code 128 is no longer read.
    settings.barcodeSettings.barcodeFormatIds = qrFormat;
    settings.outputOriginalImage = true;
    // The edited object changes nothing until updateSettings stores it under the template's name;
    // the read-back below shows it was kept.
    router.updateSettings("ReadBarcodes", settings);

    assertEquals(qrFormat, router.getSimplifiedSettings("ReadBarcodes").barcodeSettings.barcodeFormatIds);
    CapturedResult result = router.capture(codes, "ReadBarcodes");
    assertEquals("[qr]", byText(result).keySet().toString());
    // With outputOriginalImage on, the first item has type 1 and is the original image at its full
    // 560-pixel width, ahead of the barcode.
    assertEquals(1, result.getItems()[0].getType());
    assertEquals(560, ((com.talreren.core.basic_structures.OriginalImageResultItem) result.getItems()[0])
        .getImageData().width);
    // An unknown template name throws here instead of returning empty settings.
    assertEquals(engine.RouterEngine.TEMPLATE_NOT_FOUND, assertThrows(CaptureVisionRouterException.class,
        () -> router.getSimplifiedSettings("NoSuchTemplate")).errorCode);
  }
}
