/*
 * Quadrilateral and LineSegment are checked for measuring, moving and JSON round trips.
 * Transforming by an android.graphics.Matrix must give a new object with integer points and the
 * same id, leaving the original's points untouched. Containment, area and the bounding box are
 * checked on known shapes.
 */
package com.talreren.core.basic_structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
  @Test
  public void quadrilateralMeasuresMovesAndGoesToJson() {
    Quadrilateral quad = new Quadrilateral(new Point(1, 5), new Point(4, 2), new Point(6, 7), new Point(3, 9), 7);
    // The bounding rect spans the smallest and largest coordinates of the four points: x from 1 to
    // 6 and y from 2 to 9.
    assertEquals(new Rect(1, 2, 6, 9), quad.getBoundingRect());

    Matrix matrix = new Matrix();
    matrix.setScale(0.5f, 2f);
    matrix.postTranslate(10, -1);
    // Scale, then translate: (1,5) becomes (0.5 + 10, 10 - 1) = (10.5, 9), which comes back as
    // (10, 9); (4,2) becomes (12, 3).
    Quadrilateral moved = quad.transformByMatrix(matrix);
    assertEquals(new Point(10, 9), moved.points[0]);
    assertEquals(new Point(12, 3), moved.points[1]);
    assertEquals(new Point(1, 5), quad.points[0]);
    assertEquals(7, moved.id);

    Quadrilateral read = Quadrilateral.fromJson(quad.toJson());
    assertEquals(Arrays.asList(quad.points), Arrays.asList(read.points));
    assertEquals(7, read.id);

    Quadrilateral square = new Quadrilateral(new Point(0, 0), new Point(10, 0), new Point(10, 10), new Point(0, 10));
    assertEquals(100, square.getArea());
    // A point on the edge, such as (10,5) on the right side, counts as inside, while (11,5) just
    // beyond it does not.
    assertTrue(square.isPointInQuadrilateral(new Point(5, 5)));
    assertTrue(square.isPointInQuadrilateral(new Point(10, 5)));
    assertFalse(square.isPointInQuadrilateral(new Point(11, 5)));
  }

  @Test
  public void lineSegmentMovesAndGoesToJson() {
    LineSegment segment = new LineSegment(new Point(5, 5), new Point(-5, 3), 2);
    Matrix half = new Matrix();
    half.setScale(0.5f, 0.5f);
    LineSegment moved = segment.transformByMatrix(half);
    // Halving gives (2.5, 2.5) and (-2.5, 1.5), which come back as (2,2) and (-2,1), so fractions
    // drop toward zero for both signs.
    assertEquals(new Point(2, 2), moved.startPoint);
    assertEquals(new Point(-2, 1), moved.endPoint);
    assertEquals(new Point(5, 5), segment.startPoint);
    LineSegment read = LineSegment.fromJson(segment.toJson());
    // Compared through toString, which the JSON round trip must reproduce exactly, id included.
    assertEquals(segment.toString(), read.toString());
  }
}
