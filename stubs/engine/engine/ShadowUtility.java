// Stand-in for the native methods of the utility's image classes (see Engine): ImageIO reads and
// writes image files with the JVM's image I/O; ImageProcessor and ImageDrawer work on the pixels
// of ARGB ImageData (an NV21 image is taken as its grey luminance) and give new ARGB ImageData.
package engine;

import android.graphics.Point;
import android.graphics.Rect;
import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.utility.ImageDrawer;
import com.talreren.utility.ImageIO;
import com.talreren.utility.ImageProcessor;
import com.talreren.utility.UtilityException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowUtility {
  private ShadowUtility() {}

  /** The stand-in's formats for saveToMemory (3, PDF, is the Java side's). */
  private static final String[] MEMORY_FORMATS = {"bmp", "jpg", "png"};

  @Implements(value = ImageIO.class, isInAndroidSdk = false)
  public static class ShadowImageIO {
    @Implementation
    protected long nativeCreateInstance() {
      return Engine.put(new Object());
    }

    @Implementation
    protected void nativeDestroyInstance(long instance) {
      Engine.remove(instance);
    }

    @Implementation
    protected ImageData nativeReadFromFile(long instance, String fileName) {
      return Images.decode(fileName);
    }

    @Implementation
    protected ImageData nativeReadFromMemory(long instance, byte[] buffer) {
      return buffer == null ? null : Images.decode(buffer);
    }

    /** Writes in the format that the file's extension names: png, jpg, jpeg, bmp or gif. */
    @Implementation
    protected void nativeSaveToFile(long instance, ImageData image, String fileName, boolean overwrite)
        throws UtilityException {
      String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
      String format = extension.equals("jpeg") ? "jpg" : extension;
      File file = new File(fileName);
      if (file.exists() && !overwrite) {
        throw new UtilityException(RouterEngine.FILE_WRITE_FAILED, "The file " + fileName + " already exists.");
      }
      try (OutputStream out = new FileOutputStream(file)) {
        if (image == null || !Images.encode(image, format, out)) {
          throw new UtilityException(RouterEngine.FILE_WRITE_FAILED, "The image cannot be written as " + extension + ".");
        }
      } catch (IOException e) {
        throw new UtilityException(RouterEngine.FILE_WRITE_FAILED, e.getMessage());
      }
    }

    @Implementation
    protected byte[] nativeSaveToMemory(long instance, ImageData image, int format) throws UtilityException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
        if (image != null && format >= 0 && format < MEMORY_FORMATS.length
            && Images.encode(image, MEMORY_FORMATS[format], out)) {
          return out.toByteArray();
        }
      } catch (IOException e) {
        throw new UtilityException(RouterEngine.FILE_WRITE_FAILED, e.getMessage());
      }
      throw new UtilityException(RouterEngine.INVALID_INPUT, "The image cannot be written in format " + format + ".");
    }
  }

  private static int grey(int argb, float[] weights) {
    return Math.round(((argb >> 16) & 0xff) * weights[0] + ((argb >> 8) & 0xff) * weights[1] + (argb & 0xff) * weights[2]);
  }

  private static int[] greys(int[] argb, float[] weights) {
    float[] w = weights == null || weights.length != 3 ? new float[] {0.299f, 0.587f, 0.114f} : weights;
    int[] greys = new int[argb.length];
    for (int i = 0; i < argb.length; i++) {
      greys[i] = Math.max(0, Math.min(255, grey(argb[i], w)));
    }
    return greys;
  }

  private static ImageData fromGreys(int[] greys, int width, int height) {
    int[] argb = new int[greys.length];
    for (int i = 0; i < greys.length; i++) {
      argb[i] = 0xff000000 | greys[i] << 16 | greys[i] << 8 | greys[i];
    }
    return Images.fromArgb(argb, width, height);
  }

  /** Maps each colour channel through the function, keeping alpha. */
  private static ImageData mapChannels(ImageData image, java.util.function.IntUnaryOperator f) {
    int[] argb = Images.argb(image);
    for (int i = 0; i < argb.length; i++) {
      int v = argb[i] & 0xff000000;
      for (int shift = 0; shift < 24; shift += 8) {
        v |= Math.max(0, Math.min(255, f.applyAsInt((argb[i] >> shift) & 0xff))) << shift;
      }
      argb[i] = v;
    }
    return Images.fromArgb(argb, image.width, image.height);
  }

  private static ImageData crop(ImageData image, Rect rect) {
    Rect r = new Rect(Math.max(0, rect.left), Math.max(0, rect.top), Math.min(image.width, rect.right),
        Math.min(image.height, rect.bottom));
    if (r.right <= r.left || r.bottom <= r.top) {
      return null;
    }
    int[] argb = Images.argb(image);
    int[] out = new int[(r.right - r.left) * (r.bottom - r.top)];
    for (int y = r.top; y < r.bottom; y++) {
      System.arraycopy(argb, y * image.width + r.left, out, (y - r.top) * (r.right - r.left), r.right - r.left);
    }
    return Images.fromArgb(out, r.right - r.left, r.bottom - r.top);
  }

  private static double distance(Point a, Point b) {
    return Math.hypot(a.x - b.x, a.y - b.y);
  }

  @Implements(value = ImageProcessor.class, isInAndroidSdk = false)
  public static class ShadowImageProcessor {
    @Implementation
    protected long nativeCreateInstance() {
      return Engine.put(new Object());
    }

    @Implementation
    protected void nativeDestroyInstance(long instance) {
      Engine.remove(instance);
    }

    /** No served package has the engine's filters: the image comes back as it is. */
    @Implementation
    protected ImageData nativeFilterImage(long instance, ImageData image, int filter) {
      return image == null ? null : Images.fromArgb(Images.argb(image), image.width, image.height);
    }

    /** Adds brightness/100 of the full range to each channel. */
    @Implementation
    protected ImageData nativeAdjustBrightness(long instance, ImageData image, int brightness) {
      return image == null ? null : mapChannels(image, v -> v + brightness * 255 / 100);
    }

    /** Spreads each channel away from the middle by (100 + contrast)/100. */
    @Implementation
    protected ImageData nativeAdjustContrast(long instance, ImageData image, int contrast) {
      return image == null ? null : mapChannels(image, v -> 128 + (v - 128) * (100 + contrast) / 100);
    }

    @Implementation
    protected ImageData nativeConvertToGray(long instance, ImageData image, float[] weights) {
      return image == null ? null : fromGreys(greys(Images.argb(image), weights), image.width, image.height);
    }

    /** Above the threshold is white; a threshold of -1 is the mean grey. */
    @Implementation
    protected ImageData nativeConvertToBinaryGlobal(long instance, ImageData image, int threshold, boolean invert) {
      if (image == null) {
        return null;
      }
      int[] greys = greys(Images.argb(image), null);
      long sum = 0;
      for (int g : greys) {
        sum += g;
      }
      int t = threshold == -1 ? (int) (sum / Math.max(1, greys.length)) : threshold;
      for (int i = 0; i < greys.length; i++) {
        greys[i] = (greys[i] > t) != invert ? 255 : 0;
      }
      return fromGreys(greys, image.width, image.height);
    }

    /**
     * Above the mean grey of the block around a pixel, less the constant, is white; a block size
     * of 0 is an eighth of the shorter side.
     */
    @Implementation
    protected ImageData nativeConvertToBinaryLocal(long instance, ImageData image, int blockSize, int constant, boolean invert) {
      if (image == null) {
        return null;
      }
      int w = image.width;
      int h = image.height;
      int[] greys = greys(Images.argb(image), null);
      long[] sums = new long[(w + 1) * (h + 1)];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          sums[(y + 1) * (w + 1) + x + 1] = greys[y * w + x] + sums[y * (w + 1) + x + 1]
              + sums[(y + 1) * (w + 1) + x] - sums[y * (w + 1) + x];
        }
      }
      int half = Math.max(1, (blockSize > 0 ? blockSize : Math.min(w, h) / 8) / 2);
      int[] out = new int[greys.length];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          int x0 = Math.max(0, x - half);
          int y0 = Math.max(0, y - half);
          int x1 = Math.min(w, x + half + 1);
          int y1 = Math.min(h, y + half + 1);
          long sum = sums[y1 * (w + 1) + x1] - sums[y0 * (w + 1) + x1] - sums[y1 * (w + 1) + x0] + sums[y0 * (w + 1) + x0];
          long mean = sum / ((long) (x1 - x0) * (y1 - y0));
          out[y * w + x] = (greys[y * w + x] > mean - constant) != invert ? 255 : 0;
        }
      }
      return fromGreys(out, w, h);
    }

    /** The bounding rectangle of the quadrilateral. */
    @Implementation
    protected ImageData nativeCropImage_Quad(long instance, ImageData image, Quadrilateral quad) {
      return image == null || quad == null ? null : crop(image, quad.getBoundingRect());
    }

    @Implementation
    protected ImageData nativeCropImage_Rect(long instance, ImageData image, Rect rect) {
      return image == null || rect == null ? null : crop(image, rect);
    }

    /**
     * Maps the quadrilateral (corners in order from the top left) onto a rectangle, bilinearly;
     * a width or height of 0 is the length of the quadrilateral's longer opposite side, and the
     * padding is a white border around it.
     */
    @Implementation
    protected ImageData nativeCropAndDeskewImage_Quad(long instance, ImageData image, Quadrilateral quad, int width,
        int height, int padding) {
      if (image == null || quad == null) {
        return null;
      }
      Point[] p = quad.points;
      int w = width > 0 ? width : (int) Math.round(Math.max(distance(p[0], p[1]), distance(p[3], p[2])));
      int h = height > 0 ? height : (int) Math.round(Math.max(distance(p[0], p[3]), distance(p[1], p[2])));
      int[] argb = Images.argb(image);
      int outW = w + 2 * padding;
      int outH = h + 2 * padding;
      int[] out = new int[outW * outH];
      java.util.Arrays.fill(out, 0xffffffff);
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          double u = (x + 0.5) / w;
          double v = (y + 0.5) / h;
          int sx = (int) ((1 - u) * (1 - v) * p[0].x + u * (1 - v) * p[1].x + u * v * p[2].x + (1 - u) * v * p[3].x);
          int sy = (int) ((1 - u) * (1 - v) * p[0].y + u * (1 - v) * p[1].y + u * v * p[2].y + (1 - u) * v * p[3].y);
          if (sx >= 0 && sy >= 0 && sx < image.width && sy < image.height) {
            out[(y + padding) * outW + x + padding] = argb[sy * image.width + sx];
          }
        }
      }
      return Images.fromArgb(out, outW, outH);
    }
  }

  /**
   * Draws the outlines of shapes on a copy of the image; of its two numbers, the first is taken as
   * the colour (ARGB) and the second as the thickness of the lines.
   */
  @Implements(value = ImageDrawer.class, isInAndroidSdk = false)
  public static class ShadowImageDrawer {
    private static ImageData draw(ImageData image, Point[][] lines, int colour, int thickness) {
      if (image == null) {
        return null;
      }
      int[] argb = Images.argb(image);
      int r = Math.max(0, thickness / 2);
      for (Point[] line : lines) {
        int steps = (int) Math.max(1, Math.ceil(distance(line[0], line[1])));
        for (int s = 0; s <= steps; s++) {
          int cx = line[0].x + (line[1].x - line[0].x) * s / steps;
          int cy = line[0].y + (line[1].y - line[0].y) * s / steps;
          for (int y = cy - r; y <= cy + r; y++) {
            for (int x = cx - r; x <= cx + r; x++) {
              if (x >= 0 && y >= 0 && x < image.width && y < image.height) {
                argb[y * image.width + x] = colour;
              }
            }
          }
        }
      }
      return Images.fromArgb(argb, image.width, image.height);
    }

    private static Point[][] segments(LineSegment[] segments) {
      Point[][] lines = new Point[segments == null ? 0 : segments.length][];
      for (int i = 0; i < lines.length; i++) {
        lines[i] = new Point[] {segments[i].startPoint, segments[i].endPoint};
      }
      return lines;
    }

    @Implementation
    protected long nativeCreateImageDrawerInstance() {
      return Engine.put(new Object());
    }

    @Implementation
    protected void nativeDestroyImageDrawerInstance(long instance) {
      Engine.remove(instance);
    }

    @Implementation
    protected ImageData nativeDrawQuadsOnImage(long instance, ImageData imageData, Quadrilateral[] quads, int colour,
        int thickness) {
      Point[][] lines = new Point[quads == null ? 0 : quads.length * 4][];
      for (int i = 0; i < lines.length; i++) {
        Point[] p = quads[i / 4].points;
        lines[i] = new Point[] {p[i % 4], p[(i + 1) % 4]};
      }
      return draw(imageData, lines, colour, thickness);
    }

    @Implementation
    protected ImageData nativeDrawLinesOnImage(long instance, ImageData imageData, LineSegment[] lineSegments,
        int colour, int thickness) {
      return draw(imageData, segments(lineSegments), colour, thickness);
    }

    @Implementation
    protected ImageData nativeDrawEdgesOnImage(long instance, ImageData imageData, Edge[] edges, int colour,
        int thickness) {
      return draw(imageData, segments(edges), colour, thickness);
    }

    /** Contours and corners carry no points on the Java side, so nothing of them is drawn. */
    @Implementation
    protected ImageData nativeDrawContoursOnImage(long instance, ImageData imageData, Contour[] contours, int colour,
        int thickness) {
      return draw(imageData, new Point[0][], colour, thickness);
    }

    @Implementation
    protected ImageData nativeDrawCornersOnImage(long instance, ImageData imageData, Corner[] corners, int colour,
        int thickness) {
      return draw(imageData, new Point[0][], colour, thickness);
    }
  }
}
