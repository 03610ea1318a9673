package com.talreren.ddn.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * An intermediate result object that contains a rectified document image.
 */
public class DeskewedImageUnit extends IntermediateResultUnit {
    @Override
    protected CppProxy getCppProxy(long handler) {
        // Must yield this class's CppProxy, since both methods cast cppInstance to it.
        return CppProxy.forHandle(handler);
    }

    public DeskewedImageUnit(long instance) {
        super(instance);
    }

    /**
     * Retrieves the deskewed image from the intermediate result unit.
     *
     * @return the deskewed image as a {@link DeskewedImageElement} object.
     */
    public DeskewedImageElement getDeskewedImage() {
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getDeskewedImage(proxy, proxy.mInstance);
    }

    /**
     * Sets the deskewed image for the intermediate result unit.
     *
     * @param deskewedImage the deskewed image to be set as a {@link DeskewedImageElement} object.
     * @param matrix the image transformation matrix, or null for the identity matrix
     * @return an integer indicating the success or failure of the operation.
     */
    public int setDeskewedImage(DeskewedImageElement deskewedImage, Matrix matrix) {
        CppProxy proxy = (CppProxy) cppInstance;
        // Nine floats for the 3x3 Android Matrix, row by row. A null matrix becomes a new identity
        // Matrix, so native code receives {1,0,0, 0,1,0, 0,0,1}.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.setDeskewedImage(proxy, proxy.mInstance, deskewedImage, matrixValues);
    }


    /**
     * The static wrappers pass the proxy and its handle explicitly to the native methods.
     */
    public static class CppProxy extends com.talreren.core.intermediate_results.IntermediateResultUnit.CppProxy
    {



        protected CppProxy(long nativeRef)
        {
            super(nativeRef);
        }

        public static CppProxy forHandle(long instance) {
            return (CppProxy) getInstance(instance, CppProxy.class);
        }

        // Integrated version of getDeskewedImage:
        static DeskewedImageElement getDeskewedImage(CppProxy thisObj, long instance) {
            return thisObj.nativeGetDeskewedImage(instance);
        }

        // Integrated version of setDeskewedImage:
        static int setDeskewedImage(CppProxy thisObj, long instance, DeskewedImageElement image, float[] matrix) {
            return thisObj.nativeSetDeskewedImage(instance, image, matrix);
        }

        /**
         * Getter and setter are both synchronized on the proxy, so a read never overlaps a set
         * through the same proxy.
         */
        private native synchronized DeskewedImageElement nativeGetDeskewedImage(long instance);

        private native synchronized int nativeSetDeskewedImage(long instance, DeskewedImageElement image, float[] matrix);

    }
}
