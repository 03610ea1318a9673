// Stand-in for the native part of Quadrilateral (see Engine): its area and whether a point lies in
// it, from its four points.
package engine;

import android.graphics.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Quadrilateral.class, isInAndroidSdk = false)
public class ShadowQuadrilateral {
  @RealObject private Quadrilateral quadrilateral;

  /** The shoelace formula over the corners in order. */
  @Implementation
  protected int nativeQuadGetArea() {
    Point[] p = quadrilateral.points;
    long twice = 0;
    for (int i = 0; i < 4; i++) {
      twice += (long) p[i].x * p[(i + 1) % 4].y - (long) p[(i + 1) % 4].x * p[i].y;
    }
    return (int) (Math.abs(twice) / 2);
  }

  /** A point on an edge counts as inside; otherwise a ray to the right crosses the edges an odd number of times. */
  @Implementation
  protected boolean nativeIsPointInQuadrilateral(Point point) {
    Point[] p = quadrilateral.points;
    boolean inside = false;
    for (int i = 0, j = 3; i < 4; j = i++) {
      long cross = (long) (p[j].x - p[i].x) * (point.y - p[i].y) - (long) (p[j].y - p[i].y) * (point.x - p[i].x);
      if (cross == 0 && Math.min(p[i].x, p[j].x) <= point.x && point.x <= Math.max(p[i].x, p[j].x)
          && Math.min(p[i].y, p[j].y) <= point.y && point.y <= Math.max(p[i].y, p[j].y)) {
        return true;
      }
      if ((p[i].y > point.y) != (p[j].y > point.y)
          && point.x < p[i].x + (double) (p[j].x - p[i].x) * (point.y - p[i].y) / (p[j].y - p[i].y)) {
        inside = !inside;
      }
    }
    return inside;
  }
}
