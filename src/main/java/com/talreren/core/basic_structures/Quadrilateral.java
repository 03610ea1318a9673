/*
 * Holds four integer corner points and an id, with JSON conversion, a bounding box computed in
 * Java, area and point containment computed by native methods, and matrix-transformed copies. The
 * copy constructor gives each copy its own Point objects, which transformByMatrix relies on to
 * leave the receiver unchanged.
 */
package com.talreren.core.basic_structures;

import app.camera.wrapper.NativeLibLoader;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.talreren.core.json.JsonParserProxy;

import java.util.Arrays;

public class Quadrilateral {
    static {
        // Triggers the loader's static initialization.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    public Quadrilateral() {
        for (int i = 0; i < 4; i++)  {
            this.points[i] = new Point();
        }
    }

    /**
     * A null other yields four points at (0,0) and id -1. Otherwise each point is copied into a
     * new Point and the id is carried over.
     */
    public Quadrilateral(Quadrilateral other) {
        if (other == null) {
            for (int i = 0; i < 4; i++) {
                this.points[i] = new Point();
            }
            return;
        }
        if (other.points != null && other.points.length == 4) {
            for (int i = 0; i < 4; i++) {
                this.points[i] = new Point(other.points[i]);
            }
        }
        id = other.id;
    }

    /**
     * Stores the given Point references directly, so later changes the caller makes to them show
     * up in this quadrilateral.
     */
    public Quadrilateral(Point point1, Point point2, Point point3, Point point4) {
        this.points = new Point[]{
                point1,
                point2,
                point3,
                point4
        };
    }

    public Quadrilateral(Point point1, Point point2, Point point3, Point point4, int id) {
        this(point1, point2, point3, point4);
        this.id = id;
    }

    public Point[] points = new Point[4];
    public int id = -1;

    public static Quadrilateral fromJson(String json) {
        final JsonParserProxy parserProxy = JsonParserProxy.newDefaultProxy();
        return parserProxy.fromJson(json, Quadrilateral.class);
    }

    private native boolean nativeIsPointInQuadrilateral(Point point);
    private native int nativeQuadGetArea();

    /**
     * The result comes entirely from the native method; no arithmetic is done on the Java side.
     */
    public int getArea() {
        return nativeQuadGetArea();
    }

    /**
     * Takes the minimum and maximum over all four corners. For example, (0,0),(4,1),(5,6),(1,5)
     * gives left 0, top 0, right 5, bottom 6.
     */
    public Rect getBoundingRect() {
        int left = Math.min(Math.min(points[0].x,points[1].x), Math.min(points[2].x,points[3].x));
        int right = Math.max(Math.max(points[0].x,points[1].x), Math.max(points[2].x,points[3].x));
        int top = Math.min(Math.min(points[0].y,points[1].y), Math.min(points[2].y,points[3].y));
        int bottom = Math.max(Math.max(points[0].y,points[1].y), Math.max(points[2].y,points[3].y));
        return new Rect(left,top,right,bottom);
    }

    public boolean isPointInQuadrilateral(Point point) {
        return nativeIsPointInQuadrilateral(point);
    }

    public String toJson() {
        final JsonParserProxy parserProxy = JsonParserProxy.newDefaultProxy();
        return parserProxy.toJson(this);
    }

    @Override
    public String toString() {
        return "Quadrilateral{" +
                "points=" + Arrays.toString(points) +
                '}';
    }

    public Quadrilateral transformByMatrix(Matrix matrix) {

        Quadrilateral quadrilateral = new Quadrilateral(this);
        if (quadrilateral.points != null) {
            for (Point point : quadrilateral.points) {
                // Each corner is mapped on its own as one x,y pair, and the int cast truncates
                // toward zero, so 3.9 becomes 3.
                float[] f = new float[2];
                f[0] = point.x;
                f[1] = point.y;
                matrix.mapPoints(f);
                point.set((int) f[0], (int) f[1]);
            }
        }
        return quadrilateral;
    }
}
