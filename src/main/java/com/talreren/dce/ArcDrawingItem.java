package com.talreren.dce;

import app.camera.wrapper.MatrixHolder;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ArcDrawingItem extends DrawingItem<int[]> {
  private final Point centre;
  private final int radius;

  public ArcDrawingItem(Point centre, int radius) {
    this.centre = centre;
    this.radius = radius;
  }

  public ArcDrawingItem(Point centre, int radius, int coordinateBase) {
    this(centre, radius);
    setCoordinateBase(coordinateBase);
  }

  @Override
  public int getMediaType() {
    return 16;
  }

  /**
   * @return {@code centre}, mapped through the transform matrix when the coordinate base is 0
   */
  PointF amendDrawingPoint() {
    // With coordinate base 0 the centre has to go through the matrix, so without a matrix there is
    // no point to return.
    MatrixHolder matrixHolder = getTransform();
    int coordinateBase = getCoordinateBase();
    if (matrixHolder == null && coordinateBase == 0) {
      return null;
    }

    PointF amendedPoint = new PointF(centre);
    // Any other coordinate base uses the centre unchanged, even when a matrix is set.
    if (coordinateBase == 0) {
      float[] points = {amendedPoint.x, amendedPoint.y};
      matrixHolder.matrix.mapPoints(points);
      amendedPoint.x = points[0];
      amendedPoint.y = points[1];
    }
    return amendedPoint;
  }

  public int getRadius() {
    return radius;
  }

  public Point getCentre() {
    return centre;
  }

  @Override
  boolean isClickWithinArea(MotionEvent motionEvent) {
    PointF amendedPoint = amendDrawingPoint();
    // Not drawn yet where the view is unknown, so nothing there to touch.
    if (amendedPoint == null) {
      return false;
    }
    double distance = Math.hypot(
            amendedPoint.x - motionEvent.getX(),
            amendedPoint.y - motionEvent.getY()
    );
    // A touch exactly on the circle's edge counts as inside. The radius is scaled as the centre.
    return distance <= (getCoordinateBase() == 0 ? getTransform().matrix.mapRadius(radius) : radius);
  }

  @Override
  void draw(Canvas canvas, Matrix toView, DrawingStyle style) {
    float[] point = {centre.x, centre.y};
    toView.mapPoints(point);
    float drawnRadius = toView.mapRadius(radius);
    if (style.getFillColor() != 0) {
      canvas.drawCircle(point[0], point[1], drawnRadius, fillPaint(style));
    }
    canvas.drawCircle(point[0], point[1], drawnRadius, strokePaint(style));
  }
}
