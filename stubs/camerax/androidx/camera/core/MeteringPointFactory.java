// Stand-in for CameraX's MeteringPointFactory (see Camera).
package androidx.camera.core;

import android.graphics.PointF;

public abstract class MeteringPointFactory {
  /** Turns a point in the factory's coordinates into fractions (0 to 1) of the frame. */
  protected abstract PointF convertPoint(float x, float y);

  public final MeteringPoint createPoint(float x, float y, float size) {
    PointF point = convertPoint(x, y);
    return new MeteringPoint(point.x, point.y, size);
  }
}
