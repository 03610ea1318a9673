/*
 * Checks that PdfUtil writes an image as a one-page PDF whose page matches the image's pixel size.
 * It also checks that the pixel data is stored as a compressed RGB stream, and that toPdfBytes
 * returns the same bytes as the saved file.
 */
package app.camera.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.talreren.core.basic_structures.ImageData;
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
public class PdfUtilTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void anImageIsWrittenAsAOnePagePdf() throws Exception {
    // A 3x2 bitmap filled with one colour, so the first pixel's bytes are known.
    Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.rgb(10, 20, 30));
    ImageData imageData = ImageData.fromBitmap(bitmap);
    // The scans folder does not exist yet; the test expects saveAsPdf to create it.
    File file = new File(folder.getRoot(), "scans/page.pdf");
    PdfUtil.saveAsPdf(imageData, file.getPath(), true);

    byte[] pdf = Files.readAllBytes(file.toPath());
    String text = new String(pdf, StandardCharsets.ISO_8859_1);
    assertTrue(text.startsWith("%PDF"));
    assertTrue(text.contains("/Count 1 "));
    // The media box is 3 by 2, the same as the bitmap's pixels.
    assertTrue(text.contains("/MediaBox [0 0 3 2]"));
    // Finds where the image object's stream data starts, just after its dictionary.
    int start = text.indexOf("stream\n", text.indexOf("/Subtype /Image")) + "stream\n".length();
    // Inflating the first three bytes gives the first pixel as R, G, B with no alpha: 10, 20, 30.
    byte[] pixels = new InflaterInputStream(new ByteArrayInputStream(pdf, start, pdf.length - start)).readNBytes(3);
    assertArrayEquals(new byte[] {10, 20, 30}, pixels);
    assertArrayEquals(pdf, PdfUtil.toPdfBytes(imageData));
  }
}
