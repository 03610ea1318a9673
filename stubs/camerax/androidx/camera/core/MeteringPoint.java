// Stand-in for CameraX's MeteringPoint (see Camera): a point as fractions (0 to 1) of the frame.
package androidx.camera.core;

public class MeteringPoint {
  private final float x;
  private final float y;
  private final float size;

  MeteringPoint(float x, float y, float size) {
    this.x = x;
    this.y = y;
    this.size = size;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float getSize() {
    return size;
  }
}
