// Stand-in for Android's PDF writer (android.graphics.pdf.PdfDocument), which Robolectric does not
// implement (its natives answer 0, so a document reads as closed). A Robolectric shadow, listed in
// src/test/resources/robolectric.properties: each page's canvas draws on a bitmap of the page's size,
// and writeTo writes a PDF with each finished page as an image (RGB over white).
package pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
  private final List<Bitmap> pages = new ArrayList<>();
  private Bitmap current;
  private boolean closed;

  private void throwIfClosed() {
    if (closed) {
      throw new IllegalStateException("document is closed!");
    }
  }

  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
    throwIfClosed();
    // A page still open is replaced without a check, unlike Android, which throws
    // IllegalStateException when the previous page is not finished.
    current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
    return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, new Canvas(current)),
        ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
  }

  @Implementation
  protected void finishPage(PdfDocument.Page page) {
    throwIfClosed();
    // A page that is not the current one, or one finished twice, is not refused, unlike Android,
    // which throws IllegalStateException; the bitmap recorded is whatever current holds, null once
    // a page has been finished.
    infos.add(page.getInfo());
    pages.add(current);
    current = null;
  }

  @Implementation
  protected List<PdfDocument.PageInfo> getPages() {
    return Collections.unmodifiableList(infos);
  }

  @Implementation
  protected void close() {
    // Closes even with a page open, and writeTo does not check for one either, unlike Android,
    // where both throw IllegalStateException then.
    closed = true;
  }

  @Implementation
  protected void writeTo(OutputStream out) throws IOException {
    throwIfClosed();
    ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    List<Integer> offsets = new ArrayList<>();
    write(pdf, "%PDF-1.4\n");
    StringBuilder kids = new StringBuilder();
    for (int i = 0; i < pages.size(); i++) {
      kids.append(3 + 3 * i).append(" 0 R ");
    }
    object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
    object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
    for (int i = 0; i < pages.size(); i++) {
      Bitmap page = pages.get(i);
      int width = page.getWidth();
      int height = page.getHeight();
      object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] "
          + "/Resources << /XObject << /Im0 " + (4 + 3 * i) + " 0 R >> >> /Contents " + (5 + 3 * i) + " 0 R >>");
      ByteArrayOutputStream rgb = new ByteArrayOutputStream();
      try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int color = page.getPixel(x, y);
            int alpha = color >>> 24;
            for (int shift = 16; shift >= 0; shift -= 8) {
              deflater.write(((color >> shift & 0xff) * alpha + 255 * (255 - alpha)) / 255);
            }
          }
        }
      }
      stream(pdf, offsets, "/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
          + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray());
      stream(pdf, offsets, "", ("q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q")
          .getBytes(StandardCharsets.ISO_8859_1));
    }
    int xref = pdf.size();
    write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
    for (int offset : offsets) {
      write(pdf, String.format("%010d 00000 n \n", offset));
    }
    write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
    pdf.writeTo(out);
  }

  private static void write(ByteArrayOutputStream pdf, String text) {
    byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
    pdf.write(bytes, 0, bytes.length);
  }

  private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
    offsets.add(pdf.size());
    write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
  }

  private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) {
    offsets.add(pdf.size());
    write(pdf, offsets.size() + " 0 obj\n<< " + dictionary + " /Length " + data.length + " >>\nstream\n");
    pdf.write(data, 0, data.length);
    write(pdf, "\nendstream\nendobj\n");
  }
}
