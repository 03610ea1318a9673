package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * ImageDrawer class
 */
public class ImageDrawer {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * Native handle. It is 0 before creation and is set back to 0 after finalize releases it.
     */
    private long mInstance = 0;

    private native long nativeCreateImageDrawerInstance();

    private native void nativeDestroyImageDrawerInstance(long instance);

    private native ImageData nativeDrawQuadsOnImage(long instance, ImageData imageData, Quadrilateral[] quads, int width, int height);

    private native ImageData nativeDrawLinesOnImage(long instance, ImageData imageData, LineSegment[] lineSegments, int width, int height);

    private native ImageData nativeDrawContoursOnImage(long instance, ImageData imageData, Contour[] contours, int width, int height);

    private native ImageData nativeDrawCornersOnImage(long instance, ImageData imageData, Corner[] corners, int width, int height);

    private native ImageData nativeDrawEdgesOnImage(long instance, ImageData imageData, Edge[] edges, int width, int height);

    /**
     * Constructs a new instance of ImageDrawer class.
     */
    public ImageDrawer() {
        mInstance = nativeCreateImageDrawerInstance();
    }

    /**
     * Draws the specified quadrilaterals on the specified image with specified settings.
     *
     * @param imageData  The input image.
     * @param quads      An array of quadrilaterals to be drawn.
     * @param width      The width of each drawn quadrilateral.
     * @param height     The height of each drawn quadrilateral.
     *
     * @return the image with quadrilaterals drawn.
     */
    public ImageData drawOnImage(ImageData imageData, Quadrilateral[] quads, int width, int height) {
        // All five overloads share one native instance and differ only in the array type. A bare
        // null argument is ambiguous and needs a cast.
        return nativeDrawQuadsOnImage(mInstance, imageData, quads, width, height);
    }

    /**
     * Draws the specified line segments on the specified image with specified settings.
     *
     * @param imageData   The input image.
     * @param lines       An array of line segments to be drawn.
     * @param width       The width of each drawn line segment.
     * @param height      The height of each drawn line segment.
     *
     * @return the image with line segments drawn.
     */
    public ImageData drawOnImage(ImageData imageData, LineSegment[] lines, int width, int height) {
        return nativeDrawLinesOnImage(mInstance, imageData, lines, width, height);
    }

    /**
     * Draws the specified contours on the specified image with specified settings.
     *
     * @param imageData    The input image.
     * @param contours     An array of contours to be drawn.
     * @param width        The width of each drawn contour.
     * @param height       The height of each drawn contour.
     *
     * @return the image with contours drawn.
     */
    public ImageData drawOnImage(ImageData imageData, Contour[] contours, int width, int height) {
        return nativeDrawContoursOnImage(mInstance, imageData, contours, width, height);
    }

    /**
     * Draws the specified corners on the specified image with specified settings.
     *
     * @param imageData    The input image.
     * @param corners      An array of corners to be drawn.
     * @param width        The width of each drawn corner.
     * @param height       The height of each drawn corner.
     *
     * @return the image with corners drawn.
     */
    public ImageData drawOnImage(ImageData imageData, Corner[] corners, int width, int height) {
        return nativeDrawCornersOnImage(mInstance, imageData, corners, width, height);
    }

    /**
     * Draws the specified edges on the specified image with specified settings.
     *
     * @param imageData    The input image.
     * @param edges        An array of edges to be drawn.
     * @param width        The width of each drawn edge.
     * @param height       The height of each drawn edge.
     *
     * @return the image with edges drawn.
     */
    public ImageData drawOnImage(ImageData imageData, Edge[] edges, int width, int height) {
        return nativeDrawEdgesOnImage(mInstance, imageData, edges, width, height);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native drawer is released only when the garbage collector finalizes this object.
        // There is no close method, so native memory stays held until then.
        nativeDestroyImageDrawerInstance(mInstance);
        // Cleared so the released handle is not kept in the field.
        mInstance = 0L;
    }
}
