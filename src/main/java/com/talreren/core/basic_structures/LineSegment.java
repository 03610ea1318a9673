/*
 * Represents a segment between two integer points with an int id, converts it to and from JSON
 * through a fresh JsonParserProxy on each call, and produces transformed copies under an Android
 * Matrix. transformByMatrix works on a deep copy made by the copy constructor, so the receiver is
 * never changed.
 */
package com.talreren.core.basic_structures;

import android.graphics.Matrix;
import android.graphics.Point;

import com.talreren.core.json.JsonParserProxy;

public class LineSegment {
    public Point startPoint;

    /**
     * Each non-null endpoint is copied into a new Point, so the copy shares no Point with other. A
     * null other, or a null endpoint, leaves the matching field null and the id at -1.
     */
    LineSegment(LineSegment other) {
        if (other == null) {
            return;
        }
        if (other.startPoint != null) {
            startPoint = new Point(other.startPoint);
        }
        if (other.endPoint != null) {
            endPoint = new Point(other.endPoint);
        }
        id = other.id;
    }

    public LineSegment() {
    }

    public LineSegment(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public LineSegment(Point startPoint, Point endPoint, int id) {
        this(startPoint, endPoint);
        this.id = id;
    }

    public Point endPoint;
    public int id = -1;


    public static LineSegment fromJson(String json) {
        final JsonParserProxy parserProxy = JsonParserProxy.newDefaultProxy();
        return parserProxy.fromJson(json, LineSegment.class);
    }

    public String toJson() {
        final JsonParserProxy parserProxy = JsonParserProxy.newDefaultProxy();
        return parserProxy.toJson(this);
    }

    @Override
    public String toString() {
        return "LineSegment{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", id=" + id +
                '}';
    }

    public LineSegment transformByMatrix(Matrix matrix) {

        LineSegment lineSegment = new LineSegment(this);
        // If either endpoint is null, the copy is returned untransformed.
        if (lineSegment.startPoint != null && lineSegment.endPoint != null) {
            // mapPoints reads the array as x,y pairs, so both endpoints are mapped in one call.
            // For example, a translation by (10,5) maps (1,2)-(3,4) to (11,7)-(13,9).
            float[] points = new float[4];
            points[0] = lineSegment.startPoint.x;
            points[1] = lineSegment.startPoint.y;
            points[2] = lineSegment.endPoint.x;
            points[3] = lineSegment.endPoint.y;
            matrix.mapPoints(points);
            // The int cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
            lineSegment.startPoint.set((int) points[0], (int) points[1]);
            lineSegment.endPoint.set((int) points[2], (int) points[3]);
        }
        return lineSegment;
    }
}
