// Stand-in for CameraX's ImageUtil (see androidx.camera.core.Camera).
package androidx.camera.core.internal.utils;

import androidx.camera.core.ImageProxy;
import java.nio.ByteBuffer;

public final class ImageUtil {
  private ImageUtil() {}

  /** A YUV_420_888 image as NV21: its luma rows, then its chroma as V, U pairs. */
  public static byte[] yuv_420_888toNv21(ImageProxy image) {
    int width = image.getWidth();
    int height = image.getHeight();
    ImageProxy.PlaneProxy[] planes = image.getPlanes();
    byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
    int out = 0;
    ByteBuffer y = planes[0].getBuffer();
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        nv21[out++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
      }
    }
    ByteBuffer u = planes[1].getBuffer();
    ByteBuffer v = planes[2].getBuffer();
    for (int row = 0; row < (height + 1) / 2; row++) {
      for (int col = 0; col < (width + 1) / 2; col++) {
        nv21[out++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
        nv21[out++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
      }
    }
    return nv21;
  }
}
