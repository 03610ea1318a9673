package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

import android.graphics.Bitmap;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.PDFReadingParameter;

/**
 * FileFetcher class extends {@link ImageSourceAdapter}.<br>
 */
public class FileFetcher extends ImageSourceAdapter {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    private native long nativeCreateInstance();

    private native long nativeDestroyInstance(long instance);

    private native void nativeSetPages(long instance, int[] pages);

    private native void nativeSetPDFReadingParameter(long instance, PDFReadingParameter parameter);

    private native void nativeSetFile(long instance, byte[] bytes);

    private native void nativeSetFile(long instance, ImageData imageData);

    private native void nativeSetFile(long instance, String filePath);

    private native boolean nativeHasNextImageToFetch(long instance);

    /**
     * Constructs a new instance of FileFetcher class.
     */
    public FileFetcher() {
        // The native handle goes in the inherited field; every other method passes it back to
        // native code.
        mISAInstance = nativeCreateInstance();
    }

    @Override
    protected void destroy() {
        // The value returned by the native destroy is written back into the handle, so later calls
        // use that value instead of the old one.
        mISAInstance = nativeDestroyInstance(mISAInstance);
    }

    @Override
    public boolean hasNextImageToFetch() {
        return nativeHasNextImageToFetch(mISAInstance);
    }

    /**
     * Sets the pages to be read from the PDF.
     *
     * @param pages The pages to be read from the PDF. An array of integers representing the pages to be retrieved from the PDF.
     */
    public void setPages(int[] pages) {
        nativeSetPages(mISAInstance, pages);
    }

    /**
     * Sets the PDF reading parameters.
     *
     * @param parameter The PDF reading parameters.
     */
    public void setPDFReadingParameter(PDFReadingParameter parameter) {
        nativeSetPDFReadingParameter(mISAInstance, parameter);
    }

    /**
     * Sets the file data to be processed.
     *
     * @param bytes The file data to be processed in BYTE format.
     */
    public void setFile(byte[] bytes) {
        // Each setFile overload calls the matching native overload. Java chooses it by the static
        // argument type, so a bare null argument needs a cast.
        nativeSetFile(mISAInstance, bytes);
    }

    /**
     * Sets the image data to be processed.
     *
     * @param imageData The file data to be processed in ImageData format.
     */
    public void setFile(ImageData imageData) {
        nativeSetFile(mISAInstance, imageData);
    }

    /**
     * Sets the image data to be processed.
     *
     * @param bitmap The file data to be processed in Bitmap format.
     */
    public void setFile(Bitmap bitmap) {
        // The bitmap is converted to ImageData here and then takes the same native path as
        // setFile(ImageData).
        nativeSetFile(mISAInstance, ImageData.fromBitmap(bitmap));
    }

    /**
     * Sets the file path to be processed.
     *
     * @param filePath Specifies the file path to be processed.
     */
    public void setFile(String filePath) {
        nativeSetFile(mISAInstance, filePath);
    }
}
