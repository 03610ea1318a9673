/*
 * Runs the utility module end to end. ImageIO reads and writes files, memory buffers and PDFs,
 * ImageProcessor and ImageDrawer change images, and CaptureVisionRouter decodes the results to
 * show the pixels survived. Images come from BarcodeImages: a 240 by 240 canvas with a QR code
 * drawn at 20,20 in a 200 by 200 box, so 10,10 lies in the white border and 30,30 is expected to
 * be black.
 */
package com.talreren.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import com.google.zxing.BarcodeFormat;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.cvr.BarcodeImages;
import com.talreren.cvr.CaptureVisionRouter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.InflaterInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Converts the whole ImageData to a Bitmap on every call and returns the packed ARGB int, which
   * compares directly with Color constants.
   */
  private static int pixel(ImageData image, int x, int y) throws Exception {
    return image.toBitmap().getPixel(x, y);
  }

  @Test
  public void imagesAreReadAndSavedAsFilesAndPdf() throws Exception {
    BarcodeImages code = new BarcodeImages(240, 240).draw(BarcodeFormat.QR_CODE, "saved", 20, 20, 200, 200);
    ImageIO io = new ImageIO();
    ImageData image = io.readFromFile(code.png(folder.newFile("code.png")).getPath());
    assertEquals(240, image.width);
    assertEquals(Color.BLACK, pixel(image, 30, 30));
    assertEquals(Color.WHITE, pixel(io.readFromMemory(code.png()), 10, 10));

    File copy = new File(folder.getRoot(), "copy.png");
    io.saveToFile(image, copy.getPath(), false);
    assertArrayEquals(image.bytes, io.readFromFile(copy.getPath()).bytes);
    // Saving again to the existing PNG path with false throws UtilityException, whereas the same
    // call on an existing PDF adds a page, as the next test shows.
    assertThrows(UtilityException.class, () -> io.saveToFile(image, copy.getPath(), false));
    // Buffer format 2 must still decode to the QR text, so the pixels survive the round trip
    // through memory.
    assertEquals("saved", new CaptureVisionRouter().capture(io.saveToMemory(image, 2), "ReadBarcodes")
        .getDecodedBarcodesResult().getItems()[0].getText());

    File pdf = new File(folder.getRoot(), "code.pdf");
    io.saveToFile(image, pdf.getPath(), true);
    assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    // Format 3 in memory must give, byte for byte, the PDF written to the file.
    assertArrayEquals(Files.readAllBytes(pdf.toPath()), io.saveToMemory(image, 3));
  }

  @Test
  public void anImageSavedToAnExistingPdfBecomesItsLastPage() throws Exception {
    Bitmap first = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    first.eraseColor(Color.rgb(10, 20, 30));
    ImageIO io = new ImageIO();
    File pdf = new File(folder.getRoot(), "pages.pdf");
    io.saveToFile(ImageData.fromBitmap(first), pdf.getPath(), false);
    io.saveToFile(ImageData.fromBitmap(Bitmap.createBitmap(4, 5, Bitmap.Config.ARGB_8888)), pdf.getPath(), false);

    byte[] bytes = Files.readAllBytes(pdf.toPath());
    String text = new String(bytes, StandardCharsets.ISO_8859_1);
    assertTrue(text.contains("/Count 2 "));
    // Pages keep saving order: the MediaBox of the 3 by 2 image comes before that of the 4 by 5
    // one, so the later save is the last page.
    assertTrue(text.indexOf("/MediaBox [0 0 3 2]") < text.indexOf("/MediaBox [0 0 4 5]"));
    // Skips to the first image's stream data, which is zlib compressed. Inflating its first three
    // bytes gives the first pixel's red, green and blue, 10, 20 and 30, with no alpha byte.
    int start = text.indexOf("stream\n", text.indexOf("/Subtype /Image")) + "stream\n".length();
    assertArrayEquals(new byte[] {10, 20, 30},
        new InflaterInputStream(new ByteArrayInputStream(bytes, start, bytes.length - start)).readNBytes(3));
  }

  @Test
  public void imagesAreProcessedAndDrawnOn() throws Exception {
    ImageData image = ImageData.fromBitmap(
        new BarcodeImages(240, 240).draw(BarcodeFormat.QR_CODE, "processed", 20, 20, 200, 200).bitmap());
    ImageProcessor processor = new ImageProcessor();
    ImageData coloured = new ImageDrawer().drawOnImage(image,
        new Quadrilateral[] {new Quadrilateral(new Point(5, 5), new Point(234, 5), new Point(234, 234), new Point(5, 234))},
        Color.RED, 3);
    assertEquals(Color.RED, pixel(coloured, 5, 120));
    // drawOnImage returns a new image: the source stays white at the quad's left edge while the
    // copy is red there.
    assertEquals(Color.WHITE, pixel(image, 5, 120));

    int grey = pixel(processor.convertToGray(coloured), 5, 120);
    assertEquals(Color.red(grey), Color.blue(grey));
    // The red edge pixel must come out black under the global threshold of 128.
    assertEquals(Color.BLACK, pixel(processor.convertToBinaryGlobal(coloured, 128, false), 5, 120));
    assertEquals(Color.WHITE, pixel(processor.convertToBinaryLocal(image), 10, 10));
    assertEquals(Color.BLACK, pixel(image, 30, 30));
    assertEquals(Color.WHITE, pixel(processor.adjustBrightness(image, 100), 30, 30));

    ImageData cropped = processor.cropImage(image, new Rect(10, 10, 230, 230));
    assertEquals(220, cropped.width);
    ImageData deskewed = processor.cropAndDeskewImage(image,
        new Quadrilateral(new Point(10, 10), new Point(230, 10), new Point(230, 230), new Point(10, 230)), 0, 0, 20);
    // 260 is the quad's 220-pixel side plus twice the last argument, 20.
    assertEquals(260, deskewed.width);
    assertEquals("processed", new CaptureVisionRouter().capture(deskewed, "ReadBarcodes")
        .getDecodedBarcodesResult().getItems()[0].getText());
    assertEquals("2.4.10(Algorithm:" + engine.Engine.VERSION + ")", UtilityModule.getVersion());
  }
}
