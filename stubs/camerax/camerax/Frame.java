// The stand-in's frames (see DeviceCamera): an NV21 picture handed out as a YUV_420_888 image, with
// its chroma planes laid over one interleaved buffer as camera drivers give them, or a JPEG photo.
package camerax;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import java.nio.ByteBuffer;

public final class Frame implements ImageProxy {
  /** Runs once when the frame is closed (the stand-in's hook). */
  public volatile Runnable onClose;

  private final int width;
  private final int height;
  private final int format;
  private final PlaneProxy[] planes;
  private final long timestamp;
  private boolean closed;

  private Frame(int width, int height, int format, PlaneProxy[] planes, long timestamp) {
    this.width = width;
    this.height = height;
    this.format = format;
    this.planes = planes;
    this.timestamp = timestamp;
  }

  /** Y rows, then V and U interleaved (NV21): the U plane starts one byte after the V plane. */
  static Frame yuv(byte[] nv21, int width, int height, long timestamp) {
    int ySize = width * height;
    int chroma = ySize / 2 - 1;
    return new Frame(width, height, ImageFormat.YUV_420_888, new PlaneProxy[] {
        plane(ByteBuffer.wrap(nv21, 0, ySize), width, 1),
        plane(ByteBuffer.wrap(nv21, ySize + 1, chroma), width, 2),
        plane(ByteBuffer.wrap(nv21, ySize, chroma), width, 2)}, timestamp);
  }

  static Frame jpeg(byte[] jpeg, int width, int height, long timestamp) {
    return new Frame(width, height, ImageFormat.JPEG, new PlaneProxy[] {plane(ByteBuffer.wrap(jpeg), 0, 0)}, timestamp);
  }

  private static PlaneProxy plane(ByteBuffer bytes, int rowStride, int pixelStride) {
    ByteBuffer buffer = bytes.slice().asReadOnlyBuffer();
    return new PlaneProxy() {
      @Override
      public int getRowStride() {
        return rowStride;
      }

      @Override
      public int getPixelStride() {
        return pixelStride;
      }

      @Override
      public ByteBuffer getBuffer() {
        return buffer;
      }
    };
  }

  @Override
  public void close() {
    Runnable onClose;
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
      onClose = this.onClose;
    }
    if (onClose != null) {
      onClose.run();
    }
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getFormat() {
    return format;
  }

  @Override
  public PlaneProxy[] getPlanes() {
    return planes;
  }

  @Override
  public ImageInfo getImageInfo() {
    return new ImageInfo() {
      @Override
      public int getRotationDegrees() {
        // Always 0 here, whereas CameraX works the rotation out from the sensor orientation and
        // the use case's target rotation.
        return 0;
      }

      @Override
      public long getTimestamp() {
        return timestamp;
      }

      /**
       * The device's sensor coordinates are fractions of the frame (0 to 1 across and down): it
       * fits its picture whole into every frame, so frames of one shape show the same part of it
       * at any size.
       */
      @Override
      public Matrix getSensorToBufferTransformMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(width, height);
        return matrix;
      }
    };
  }
}
