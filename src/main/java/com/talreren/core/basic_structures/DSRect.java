/*
 * A mutable rectangle with public fields; the constructor sets all five and toString prints them.
 */
package com.talreren.core.basic_structures;

/**
 * A rectangle given by its edges, in pixels or, when measuredInPercentage is set, as fractions
 * (0 to 1) of the image's width and height.
 */
public class DSRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Only a flag: the edge values are stored the same either way, and readers decide whether they
     * are fractions or pixels.
     */
    public boolean measuredInPercentage;

    public DSRect() {
    }

    public DSRect(float left, float top, float right, float bottom, boolean measuredInPercentage) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.measuredInPercentage = measuredInPercentage;
    }

    @Override
    public String toString() {
        // Prints, for example, DSRect{left=0.1, top=0.2, right=0.9, bottom=0.8,
        // measuredInPercentage=true}.
        return "DSRect{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom
                + ", measuredInPercentage=" + measuredInPercentage + '}';
    }
}
