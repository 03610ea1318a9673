package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

import android.graphics.Rect;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * This class provides various image processing operations, such as adjusting brightness and contrast.
 */
public class ImageProcessor {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    private native long nativeCreateInstance();

    private native void nativeDestroyInstance(long instance);

    private native ImageData nativeFilterImage(long instance, ImageData image, int filter);

    private native ImageData nativeAdjustBrightness(long instance, ImageData image, int brightness);

    private native ImageData nativeAdjustContrast(long instance, ImageData image, int contrast);

    private native ImageData nativeConvertToGray(long instance, ImageData image, float[] weights);

    private native ImageData nativeConvertToBinaryGlobal(long instance, ImageData image, int threshold, boolean invertImageBinaryValue);

    private native ImageData nativeConvertToBinaryLocal(long instance, ImageData image, int blockSize, int constant, boolean invertImageBinaryValue);

    private native ImageData nativeCropImage_Quad(long instance, ImageData image, Quadrilateral quad);

    private native ImageData nativeCropImage_Rect(long instance, ImageData image, Rect rect);

    private native ImageData nativeCropAndDeskewImage_Quad(long instance, ImageData image, Quadrilateral quad, int width, int height, int padding);

    /**
     * Native handle shared by every operation. It is cleared to 0 after finalize releases it.
     */
    private long mInstance = 0;

    /**
     * Constructs a new instance of ImageProcessor class.
     */
    public ImageProcessor() {
        // Every method returns a new ImageData from native code and leaves the input object in
        // place on the Java side.
        mInstance = nativeCreateInstance();
    }

    /**
     * Applies a filter to the input image.
     * @param image The input image.
     * @param filter The filter type
     * @return The image after applying the filter parameter
     */
    public ImageData filterImage(ImageData image, int filter) {
        // The filter value is passed to native code unchecked.
        return nativeFilterImage(mInstance, image, filter);
    }

    /**
     * Adjusts the brightness of the input image.
     * @param image The input image.
     * @param brightness The brightness value
     * @return The image after adjusting brightness
     */
    public ImageData adjustBrightness(ImageData image, int brightness) {
        return nativeAdjustBrightness(mInstance, image, brightness);
    }

    /**
     * Adjusts the contrast of the input image.
     * @param image The input image.
     * @param contrast The contrast value
     * @return The image after adjusting contrast
     */
    public ImageData adjustContrast(ImageData image, int contrast) {
        return nativeAdjustContrast(mInstance, image, contrast);
    }

    /**
     * Converts an input image to a grayscale image.
     *
     * @param image The input image data.
     * @return The grayscale image data.
     */
    public ImageData convertToGray(ImageData image) {
        // Passes null weights. The four-argument overload passes an array instead.
        return nativeConvertToGray(mInstance, image, null);
    }

    /**
     * Converts an input image to a grayscale image with specified channel weights.
     *
     * @param image    The input image data.
     * @param redWeight The weight for the red channel.
     * @param greenWeight The weight for the green channel.
     * @param blueWeight The weight for the blue channel.
     * @return The grayscale image data.
     */
    public ImageData convertToGray(ImageData image, float redWeight, float greenWeight, float blueWeight) {
        // Weights are packed in red, green, blue order; for example, (0.3f, 0.59f, 0.11f) becomes
        // {0.3f, 0.59f, 0.11f}.
        return nativeConvertToGray(mInstance, image, new float[]{redWeight, greenWeight, blueWeight});
    }

    /**
     * Converts an image into a binary image using the global binarization method.
     *
     * @param image    The input image data.
     * @return The binary image data.
     */
    public ImageData convertToBinaryGlobal(ImageData image) {
        // This overload passes threshold -1 and no inversion to the same native call as the
        // three-argument overload.
        return nativeConvertToBinaryGlobal(mInstance, image, -1, false);
    }

    /**
     * Converts an image into a binary image using the global binarization method.
     *
     * @param image    The input image data.
     * @param threshold The threshold value for binarization.
     * @param invertImageBinaryValue Whether to invert the binary image values.
     * @return The binary image data.
     */
    public ImageData convertToBinaryGlobal(ImageData image, int threshold, boolean invertImageBinaryValue) {
        return nativeConvertToBinaryGlobal(mInstance, image, threshold, invertImageBinaryValue);
    }

    /**
     * Converts an image into a binary image using the local binarization method.
     *
     * @param image    The input image data.
     * @return The binary image data.
     */
    public ImageData convertToBinaryLocal(ImageData image) {
        // This overload passes block size 0, constant 10 and no inversion to the same native call
        // as the four-argument overload.
        return nativeConvertToBinaryLocal(mInstance, image, 0, 10, false);
    }

    /**
     * Converts an image into a binary image using the local binarization method.
     *
     * @param image    The input image data.
     * @param blockSize The block size for the local binarization algorithm.
     * @param constant The constant used for binarization.
     * @param invertImageBinaryValue Whether to invert the binary image values.
     * @return The binary image data.
     */
    public ImageData convertToBinaryLocal(ImageData image, int blockSize, int constant, boolean invertImageBinaryValue) {
        return nativeConvertToBinaryLocal(mInstance, image, blockSize, constant, invertImageBinaryValue);
    }

    /**
     * Crops an image based on a quadrilateral.
     *
     * @param image The input image data.
     * @param quad The quadrilateral defining the cropping region.
     * @return The cropped image data.
     */
    @Deprecated
    public ImageData cropImage(ImageData image, Quadrilateral quad) {
        // The quad is sent unchanged to native code. The Rect overload below takes an
        // android.graphics.Rect instead.
        return nativeCropImage_Quad(mInstance, image, quad);
    }

    /**
     * Crops an image to a specified rectangular region.
     *
     * @param image The input image data.
     * @param rect The rectangle defining the cropping region.
     * @return The cropped image data.
     */
    public ImageData cropImage(ImageData image, Rect rect) {
        return nativeCropImage_Rect(mInstance, image, rect);
    }

    /**
     * Crops and deskews an image based on a quadrilateral region.
     *
     * @param image The input image data.
     * @param quad The quadrilateral defining the region of interest.
     * @return The cropped and deskewed image data.
     */
    public ImageData cropAndDeskewImage(ImageData image, Quadrilateral quad) {
        // Passes 0 for output width, height and padding. Otherwise it is the same native call as
        // the five-argument overload.
        return nativeCropAndDeskewImage_Quad(mInstance, image, quad, 0, 0, 0);
    }

    /**
     * Crops and deskews an image based on a quadrilateral region with specified width, height, and padding.
     *
     * @param image The input image data.
     * @param quad         The quadrilateral defining the region of interest.
     * @param outputWidth  The width of the output image.
     * @param outputHeight The height of the output image.
     * @param padding      The padding to apply around the region of interest.
     * @return The cropped and deskewed image data.
     */
    public ImageData cropAndDeskewImage(ImageData image, Quadrilateral quad, int outputWidth, int outputHeight, int padding) {
        return nativeCropAndDeskewImage_Quad(mInstance, image, quad, outputWidth, outputHeight, padding);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native processor is released only on finalization, so it stays allocated until the
        // garbage collector runs.
        nativeDestroyInstance(mInstance);
        mInstance = 0L;
    }
}
