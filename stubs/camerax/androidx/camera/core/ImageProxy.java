// Stand-in for CameraX's ImageProxy (see Camera).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
  @Override
  void close();

  int getWidth();

  int getHeight();

  /** An ImageFormat value: YUV_420_888 for analysis frames, JPEG for photos. */
  int getFormat();

  PlaneProxy[] getPlanes();

  ImageInfo getImageInfo();

  interface PlaneProxy {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
  }
}
