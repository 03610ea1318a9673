// What the stand-in's cameras see (see DeviceCamera): the picture in the image file that the system
// property camerax.image names (any format that javax.imageio reads), fitted whole into the frame
// on a grey ground and enlarged about its centre by the zoom ratio. Without a readable file the
// cameras see plain grey.
package camerax;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

final class Scene {
  static final String IMAGE_PROPERTY = "camerax.image";
  private static final int GREY = 0xFF808080;

  private static String cachedKey;
  private static byte[] cachedNv21;
  private static String cachedArgbKey;
  private static int[] cachedArgb;

  private Scene() {}

  /** The picture as NV21 (full-range BT.601), for frames; the last one is kept. */
  static synchronized byte[] nv21(int width, int height, float zoom) {
    String path = System.getProperty(IMAGE_PROPERTY);
    String key = path + "@" + (path == null ? 0 : new File(path).lastModified()) + ":" + width + "x" + height + "x" + zoom;
    if (!key.equals(cachedKey)) {
      cachedNv21 = toNv21(render(width, height, zoom), width, height);
      cachedKey = key;
    }
    return cachedNv21;
  }

  /** The picture as ARGB pixels, for the preview; the last one is kept. */
  static synchronized int[] argb(int width, int height, float zoom) {
    String path = System.getProperty(IMAGE_PROPERTY);
    String key = path + "@" + (path == null ? 0 : new File(path).lastModified()) + ":" + width + "x" + height + "x" + zoom;
    if (!key.equals(cachedArgbKey)) {
      cachedArgb = render(width, height, zoom);
      cachedArgbKey = key;
    }
    return cachedArgb;
  }

  /** The picture as a JPEG, for photos. */
  static byte[] jpeg(int width, int height, float zoom) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    image.setRGB(0, 0, width, height, render(width, height, zoom), 0, width);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "jpg", out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }

  private static int[] render(int width, int height, float zoom) {
    int[] pixels = new int[width * height];
    BufferedImage picture = picture();
    if (picture == null) {
      Arrays.fill(pixels, GREY);
      return pixels;
    }
    int pictureWidth = picture.getWidth();
    int pictureHeight = picture.getHeight();
    int[] source = picture.getRGB(0, 0, pictureWidth, pictureHeight, null, 0, pictureWidth);
    double scale = Math.min((double) width / pictureWidth, (double) height / pictureHeight) * zoom;
    for (int y = 0; y < height; y++) {
      int sy = (int) Math.floor((y + 0.5 - height / 2.0) / scale + pictureHeight / 2.0);
      for (int x = 0; x < width; x++) {
        int sx = (int) Math.floor((x + 0.5 - width / 2.0) / scale + pictureWidth / 2.0);
        boolean inside = sx >= 0 && sy >= 0 && sx < pictureWidth && sy < pictureHeight;
        pixels[y * width + x] = inside ? source[sy * pictureWidth + sx] : GREY;
      }
    }
    return pixels;
  }

  private static BufferedImage picture() {
    String path = System.getProperty(IMAGE_PROPERTY);
    try {
      return path == null ? null : ImageIO.read(new File(path));
    } catch (IOException e) {
      return null;
    }
  }

  private static byte[] toNv21(int[] argb, int width, int height) {
    byte[] nv21 = new byte[width * height * 3 / 2];
    for (int i = 0; i < argb.length; i++) {
      int r = argb[i] >> 16 & 0xFF;
      int g = argb[i] >> 8 & 0xFF;
      int b = argb[i] & 0xFF;
      nv21[i] = (byte) clamp((77 * r + 150 * g + 29 * b + 128) >> 8);
    }
    int out = width * height;
    for (int y = 0; y < height; y += 2) {
      for (int x = 0; x < width; x += 2) {
        int pixel = argb[y * width + x];
        int r = pixel >> 16 & 0xFF;
        int g = pixel >> 8 & 0xFF;
        int b = pixel & 0xFF;
        nv21[out++] = (byte) clamp(((128 * r - 107 * g - 21 * b + 128) >> 8) + 128);
        nv21[out++] = (byte) clamp(((-43 * r - 85 * g + 128 * b + 128) >> 8) + 128);
      }
    }
    return nv21;
  }

  private static int clamp(int value) {
    return Math.max(0, Math.min(255, value));
  }
}
