package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;
import app.camera.wrapper.PdfUtil;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.ImageData;

import java.io.IOException;

/**
 * Image input and output.
 */
public class ImageIO {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    private native long nativeCreateInstance();

    private native void nativeDestroyInstance(long instance);

    private native ImageData nativeReadFromFile(long instance, String fileName);

    private native ImageData nativeReadFromMemory(long instance, byte[] buffer);

    private native void nativeSaveToFile(long instance, ImageData image, String fileName, boolean overwrite);

    private native byte[] nativeSaveToMemory(long instance, ImageData image, int format);

    /**
     * Public native handle. Reassigning it from outside changes which native instance every method
     * uses.
     */
    public long mInstance = 0;

    /**
     * Constructs a new instance of ImageIO class.
     */
    public ImageIO() {
        mInstance = nativeCreateInstance();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native instance is released only on finalization. The handle is then cleared to 0.
        nativeDestroyInstance(mInstance);
        mInstance = 0L;
    }

    /**
     * Reads image data from file.
     *
     * @param fileName Path of file.
     *
     * @return Image data.
     */
    public ImageData readFromFile(String fileName) {
        return nativeReadFromFile(mInstance, fileName);
    }

    /**
     * Reads image data from memory.
     *
     * @param buffer Image buffer.
     *
     * @return Image data.
     */
    public ImageData readFromMemory(byte[] buffer) {
        return nativeReadFromMemory(mInstance, buffer);
    }

    /**
     * Writes image data to file.
     *
     * @param image Image data to be written in file.
     * @param fileName Path of file.
     * @param overwrite Whether the file should be overwritten if it already exists.
     * @exception UtilityException if saving as PDF fails.
     */
    public void saveToFile(ImageData image, String fileName, boolean overwrite) throws UtilityException {
        // Only a lowercase or all-uppercase suffix takes the PDF path; for example, "scan.Pdf"
        // goes to the native writer. A null name throws NullPointerException.
        if (fileName.endsWith(".pdf")|| fileName.endsWith(".PDF")) {
            try {
                PdfUtil.saveAsPdf(image, fileName, overwrite);
            } catch (IOException | CoreException e) {
                // Core errors keep their error code. IO errors become a UtilityException carrying
                // only the message.
                if(e instanceof CoreException){
                throw new UtilityException(((CoreException)e).getErrorCode(), e.getMessage());
                }
                throw new UtilityException(e.getMessage());
            }
            // Return here so the native writer does not also write the file.
            return;
        }
        nativeSaveToFile(mInstance, image, fileName, overwrite);
    }

    /**
     * Writes image data to memory.
     *
     * @param image Image data to be saved.
     * @param format Format of image.
     *
     * @return The encoded image bytes.
     * exception {@link UtilityException}, if the function fails.
     */
    public byte[] saveToMemory(ImageData image, int format) throws UtilityException {
        // Format 3 is written as PDF.
        if (format == 3) {
            try {
                // PDF bytes come from PdfUtil, not native code. Every other format value goes to
                // the native encoder.
                return PdfUtil.toPdfBytes(image);
            } catch (IOException | CoreException e) {
                if(e instanceof CoreException){
                    throw new UtilityException(((CoreException)e).getErrorCode(), e.getMessage());
                }
                throw new UtilityException(e.getMessage());
            }
        }
        return nativeSaveToMemory(mInstance, image, format);
    }
}
