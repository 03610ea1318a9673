// Stand-in for Android's PDF reader (android.graphics.pdf.PdfRenderer), which Robolectric does not
// implement (its natives fail). A Robolectric shadow, listed in src/test/resources/robolectric.properties:
// it reads back the PDFs that ShadowPdfDocument writes (each page an RGB image); any other file is
// refused with an IOException. A page gives its size and renders its image onto a bitmap.
package pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
  /** A page as ShadowPdfDocument writes it: its size, then its image's size and data. */
  private static final Pattern PAGE = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\].*?"
      + "/Width (\\d+) /Height (\\d+) .*?/Length (\\d+) >>\nstream\n", Pattern.DOTALL);

  /** A page's size in points and its image's opaque ARGB pixels. */
  private static final class PageImage {
    int width;
    int height;
    int imageWidth;
    int imageHeight;
    int[] pixels;
  }

  @RealObject private PdfRenderer realRenderer;
  private final List<PageImage> pages = new ArrayList<>();
  private ParcelFileDescriptor input;

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    this.input = input;
    // The descriptor stays open: closing the stream would close it.
    byte[] pdf = new FileInputStream(input.getFileDescriptor()).readAllBytes();
    String text = new String(pdf, StandardCharsets.ISO_8859_1);
    Matcher page = PAGE.matcher(text);
    for (int at = 0; page.find(at); ) {
      PageImage image = new PageImage();
      image.width = Integer.parseInt(page.group(1));
      image.height = Integer.parseInt(page.group(2));
      image.imageWidth = Integer.parseInt(page.group(3));
      image.imageHeight = Integer.parseInt(page.group(4));
      byte[] rgb = new InflaterInputStream(new ByteArrayInputStream(pdf, page.end(), Integer.parseInt(page.group(5))))
          .readNBytes(image.imageWidth * image.imageHeight * 3);
      image.pixels = new int[rgb.length / 3];
      for (int i = 0; i < image.pixels.length; i++) {
        image.pixels[i] = 0xff000000 | (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | rgb[3 * i + 2] & 0xff;
      }
      pages.add(image);
      at = page.end() + Integer.parseInt(page.group(5));
    }
    if (!text.startsWith("%PDF") || !text.contains("/Count " + pages.size() + " ")) {
      throw new IOException("The file is not a PDF that PdfDocument's stand-in wrote.");
    }
  }

  @Implementation
  protected int getPageCount() {
    return pages.size();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    // Any number of pages may be open at once, unlike Android, which throws IllegalStateException
    // while one is open; an index out of range fails in ShadowPage with IndexOutOfBoundsException
    // rather than Android's IllegalArgumentException.
    return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
  }

  @Implementation
  protected void close() throws IOException {
    input.close();
  }

  @Implements(PdfRenderer.Page.class)
  public static class ShadowPage {
    private PageImage page;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
      page = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
    }

    @Implementation
    protected int getWidth() {
      return page.width;
    }

    @Implementation
    protected int getHeight() {
      return page.height;
    }

    /**
     * Draws the page's image within the clip (the whole bitmap when null), through the transform
     * from page points to bitmap pixels; without one, the page fills the clip.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
      // renderMode is ignored and neither the bitmap's config nor the clip is checked, unlike
      // Android, which throws IllegalArgumentException for a mode other than display or print, a
      // bitmap that is not ARGB_8888 or a clip outside the bitmap.
      Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
      Matrix toPage = new Matrix();
      if (transform != null) {
        transform.invert(toPage);
      } else {
        toPage.setRectToRect(new RectF(clip), new RectF(0, 0, page.width, page.height), Matrix.ScaleToFit.FILL);
      }
      int[] pixels = new int[clip.width() * clip.height()];
      destination.getPixels(pixels, 0, clip.width(), clip.left, clip.top, clip.width(), clip.height());
      float[] point = new float[2];
      for (int y = 0; y < clip.height(); y++) {
        for (int x = 0; x < clip.width(); x++) {
          point[0] = clip.left + x + 0.5f;
          point[1] = clip.top + y + 0.5f;
          toPage.mapPoints(point);
          int px = (int) Math.floor(point[0] * page.imageWidth / page.width);
          int py = (int) Math.floor(point[1] * page.imageHeight / page.height);
          if (px >= 0 && py >= 0 && px < page.imageWidth && py < page.imageHeight) {
            pixels[y * clip.width() + x] = page.pixels[py * page.imageWidth + px];
          }
        }
      }
      destination.setPixels(pixels, 0, clip.width(), clip.left, clip.top, clip.width(), clip.height());
    }

    /**
     * Does nothing, so a closed page still renders, unlike Android, which throws
     * IllegalStateException for a closed page.
     */
    @Implementation
    protected void close() {}
  }
}
