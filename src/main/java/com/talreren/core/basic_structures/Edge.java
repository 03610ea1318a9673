package com.talreren.core.basic_structures;

/**
 * An edge of a candidate quadrilateral: a line segment; built and read by the native side.
 */
public class Edge extends LineSegment {
}
