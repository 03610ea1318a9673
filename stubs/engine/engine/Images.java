// Stand-in for the image work of the capture-vision native library (see Engine): files are
// decoded and encoded with the JVM's image I/O, and barcodes are read with ZXing.
package engine;

import android.graphics.Point;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Images {
  /** ImageData formats: 3 NV21 (camera frames), 10 ARGB_8888 (four bytes a pixel, A R G B). */
  static final int NV21 = 3;
  static final int ARGB = 10;

  private Images() {}

  /** A file or the bytes of a file as ARGB ImageData; null when it is no image that can be read. */
  static ImageData decode(Object file) {
    try {
      BufferedImage image = file instanceof String ? javax.imageio.ImageIO.read(new File((String) file))
          : javax.imageio.ImageIO.read(new ByteArrayInputStream((byte[]) file));
      if (image == null) {
        return null;
      }
      int w = image.getWidth();
      int h = image.getHeight();
      return fromArgb(image.getRGB(0, 0, w, h, null, 0, w), w, h);
    } catch (IOException e) {
      return null;
    }
  }

  /** Encodes by the format's name (png, jpg, bmp, gif); false for one that the JVM cannot write. */
  static boolean encode(ImageData data, String format, java.io.OutputStream out) throws IOException {
    int[] argb = argb(data);
    boolean alpha = format.equals("png");
    BufferedImage image = new BufferedImage(data.width, data.height,
        alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    image.setRGB(0, 0, data.width, data.height, argb, 0, data.width);
    return javax.imageio.ImageIO.write(image, format, out);
  }

  static ImageData fromArgb(int[] argb, int width, int height) {
    ImageData data = new ImageData();
    data.bytes = new byte[argb.length * 4];
    for (int i = 0; i < argb.length; i++) {
      data.bytes[i * 4] = (byte) (argb[i] >>> 24);
      data.bytes[i * 4 + 1] = (byte) (argb[i] >> 16);
      data.bytes[i * 4 + 2] = (byte) (argb[i] >> 8);
      data.bytes[i * 4 + 3] = (byte) argb[i];
    }
    data.width = width;
    data.height = height;
    data.stride = width * 4;
    data.format = ARGB;
    return data;
  }

  /** The pixels as ARGB ints; an NV21 image gives its luminance as grey. */
  static int[] argb(ImageData data) {
    int[] argb = new int[data.width * data.height];
    for (int y = 0; y < data.height; y++) {
      for (int x = 0; x < data.width; x++) {
        int v;
        if (data.format == NV21) {
          int l = data.bytes[y * data.stride + x] & 0xff;
          v = 0xff000000 | l << 16 | l << 8 | l;
        } else {
          int at = y * data.stride + x * 4;
          v = (data.bytes[at] & 0xff) << 24 | (data.bytes[at + 1] & 0xff) << 16
              | (data.bytes[at + 2] & 0xff) << 8 | (data.bytes[at + 3] & 0xff);
        }
        argb[y * data.width + x] = v;
      }
    }
    return argb;
  }

  /** A barcode format as the engine's bit flag, one bit for each of ZXing's formats. */
  static long formatBit(BarcodeFormat format) {
    return 1L << format.ordinal();
  }

  /**
   * The barcodes in the image as native barcode items; one at most when expected is 1, and only
   * those of the formats whose bits formatIds sets, if it sets any.
   */
  static List<Engine.Item> readBarcodes(ImageData data, int expected, long formatIds) {
    List<Engine.Item> items = new ArrayList<>();
    if (data == null || data.bytes == null || (data.format != ARGB && data.format != NV21)) {
      return items;
    }
    LuminanceSource source = data.format == NV21
        ? new PlanarYUVLuminanceSource(data.bytes, data.stride, data.height, 0, 0, data.width, data.height, false)
        : new RGBLuminanceSource(data.width, data.height, argb(data));
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    if (formatIds != 0) {
      Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
      for (BarcodeFormat format : BarcodeFormat.values()) {
        if ((formatIds & formatBit(format)) != 0) {
          formats.add(format);
        }
      }
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }
    MultiFormatReader reader = new MultiFormatReader();
    Result[] results;
    try {
      results = expected == 1 ? new Result[] {reader.decode(bitmap, hints)}
          : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints);
    } catch (NotFoundException e) {
      return items;
    }
    for (Result result : results) {
      items.add(barcodeItem(result));
    }
    return items;
  }

  private static Engine.Item barcodeItem(Result result) {
    Engine.Item item = new Engine.Item(2);
    item.values.put("text", result.getText());
    Object segments = result.getResultMetadata() == null ? null
        : result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
    byte[] bytes = result.getText().getBytes(StandardCharsets.UTF_8);
    if (segments instanceof List && ((List<?>) segments).size() == 1) {
      bytes = (byte[]) ((List<?>) segments).get(0);
    }
    item.values.put("bytes", bytes);
    item.values.put("format", formatBit(result.getBarcodeFormat()));
    item.values.put("formatString", result.getBarcodeFormat().name());
    Quadrilateral location = location(result.getResultPoints());
    item.values.put("location", location);
    Point[] p = location.points;
    double degrees = Math.toDegrees(Math.atan2(p[1].y - p[0].y, p[1].x - p[0].x));
    item.values.put("angle", (int) Math.round((degrees + 360) % 360));
    // A result that ZXing gives has passed the symbology's own checks.
    item.values.put("confidence", 100);
    return item;
  }

  /**
   * For a 2D code, the parallelogram of its three corner points (ZXing gives the corner as the
   * second); for a 1D code, the line it was read along.
   */
  private static Quadrilateral location(ResultPoint[] points) {
    Point[] p = new Point[4];
    if (points.length >= 3) {
      ResultPoint a = points[0];
      ResultPoint corner = points[1];
      ResultPoint c = points[2];
      p[0] = point(corner.getX(), corner.getY());
      p[1] = point(c.getX(), c.getY());
      p[2] = point(a.getX() + c.getX() - corner.getX(), a.getY() + c.getY() - corner.getY());
      p[3] = point(a.getX(), a.getY());
    } else if (points.length == 2) {
      p[0] = point(points[0].getX(), points[0].getY());
      p[1] = point(points[1].getX(), points[1].getY());
      p[2] = new Point(p[1]);
      p[3] = new Point(p[0]);
    } else {
      return new Quadrilateral();
    }
    return new Quadrilateral(p[0], p[1], p[2], p[3]);
  }

  private static Point point(float x, float y) {
    return new Point(Math.round(x), Math.round(y));
  }
}
