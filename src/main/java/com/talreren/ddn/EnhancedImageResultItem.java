/*
 * Wraps a native enhanced-image result. Its image data and its original-to-local transform are
 * fetched through the nested proxy's native methods the first time each is asked for, then cached
 * in transient fields.
 */
package com.talreren.ddn;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageData;

public class EnhancedImageResultItem extends CapturedResultItem {
    @Override
    protected CppProxy getCppProxy(long cppInstance) {
        return CppProxy.fromHandle(cppInstance);
    }

    private transient ImageData imageData = null;
    private transient Matrix originalToLocalMatrix = null;
    
    public static class CppProxy extends CapturedResultItem.CppProxy{
        protected CppProxy(long cppInstance){
            super(cppInstance);
        }

        static CppProxy fromHandle(long cppInstance) {
            return lookupInstance(cppInstance);
        }
    
        /**
         * Resolves the proxy for a handle through the base class lookup, passing this class so the
         * cast is valid.
         */
        private static CppProxy lookupInstance(long cppInstance) {
            return (CppProxy)CapturedResultItem.CppProxy.getInstance(cppInstance, CppProxy.class);
        }
        
        static ImageData callGetImageData(CppProxy item, long cppInstance){
            return item.nativeGetImageData(cppInstance);
        }
    
        private native ImageData nativeGetImageData(long cppInstance);

        static float[] callGetOriginalToLocalMatrix(CppProxy item, long cppInstance){
            return item.nativeGetOriginalToLocalMatrix(cppInstance);
        }
    
        private native float[] nativeGetOriginalToLocalMatrix(long cppInstance);
    }

    protected EnhancedImageResultItem(){
    }

    protected EnhancedImageResultItem(long cppInstance){
        super(cppInstance);
    }

    public ImageData getImageData(){
        // Only a non-null image is cached, so a null from native is requested again on each call.
        if (this.imageData != null) return this.imageData;

        return this.imageData = CppProxy.callGetImageData((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    public Matrix getOriginalToLocalMatrix(){
        if (this.originalToLocalMatrix != null) return this.originalToLocalMatrix;

        float[] array = CppProxy.callGetOriginalToLocalMatrix((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);

        Matrix matrix = new Matrix();
        // A null array, or one without exactly nine values, leaves the new Matrix as identity.
        // That matrix is cached either way, so native is asked only once.
        if(array != null){
            if(array.length == 9){
                matrix.setValues(array);
            }
        }
        return this.originalToLocalMatrix = matrix;
    }

}
