package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;

/**
 * DirectoryFetcher
 */
public class DirectoryFetcher extends ProactiveImageSourceAdapter {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    private native long nativeCreateInstance();

    private native long nativeDestroyInstance(long instance);

    private native boolean nativeHasNextImageToFetch(long instance);

    private native void nativeSetDirectory(long instance, String directoryPath, String filePattern, boolean includeSubDirs);

    private native void nativeSetPages(long instance, int[] pages);

    private native void nativeSetPDFReadingParameter(long instance, PDFReadingParameter pdfReadingParameter);

    public DirectoryFetcher() {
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
    public final boolean hasNextImageToFetch() {
        return nativeHasNextImageToFetch(mISAInstance);
    }

    /**
     * Sets the directory for file retrieval.
     *
     * @param directoryPath   The directory path from which you want to fetch files.
     * @param filter          The search string used to filter files in the folder.
     * @param includeSubDirs  Whether the search should include subdirectories.
     */
    public void setDirectory(String directoryPath, String filter, boolean includeSubDirs) {
        // The filter string and subdirectory flag go to native code as given; nothing is checked
        // on the Java side.
        nativeSetDirectory(mISAInstance, directoryPath, filter, includeSubDirs);
    }

    /**
     * Sets the pages to be read from the PDF.
     *
     * @param pages  An array of integers representing the pages to be retrieved from the PDF.
     */
    public void setPages(int[] pages) {
        nativeSetPages(mISAInstance, pages);
    }

    /**
     * Sets the PDF reading parameters.
     *
     * @param pdfReadingParameter  The PDF reading parameters.
     */
    public void setPDFReadingParameter(PDFReadingParameter pdfReadingParameter) {
        nativeSetPDFReadingParameter(mISAInstance, pdfReadingParameter);
    }

    /**
     * Empty body: images pushed here are ignored, since this source fetches its own images from
     * the directory.
     */
    @Override
    public void addImageToBuffer(ImageData imageData) {
    }
}
