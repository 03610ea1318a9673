// Stand-in for CameraX's ImageInfo (see Camera).
package androidx.camera.core;

import android.graphics.Matrix;

public interface ImageInfo {
  int getRotationDegrees();

  long getTimestamp();

  Matrix getSensorToBufferTransformMatrix();
}
