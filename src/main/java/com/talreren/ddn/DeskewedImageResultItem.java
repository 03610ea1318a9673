/*
 * Wraps a native deskewed-image result and reads four things from it through the nested proxy: its
 * image, its source quadrilateral, its cross-verification status and its transform matrix. Each is
 * read on first request and then cached in a transient field. Each getter casts the inherited
 * cppInstance to this class's proxy and passes that proxy's native handle to a static call helper,
 * which forwards to a private native method.
 */
package com.talreren.ddn;

import android.annotation.SuppressLint;
import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.EnumCrossVerificationStatus;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;

public class DeskewedImageResultItem extends CapturedResultItem {
    @Override
    protected CppProxy getCppProxy(long cppInstance) {
        return CppProxy.fromHandle(cppInstance);
    }

    private transient ImageData imageData = null;
    private transient Quadrilateral sourceDeskewQuad = null;
    private transient Matrix originalToLocalMatrix = null;
    /**
     * -1 marks the status as not yet read; if native itself returns -1, every later call goes back
     * to native.
     */
    private transient int crossVerificationStatus = -1;
    
    public static class CppProxy extends CapturedResultItem.CppProxy{
        protected CppProxy(long cppInstance){
            super(cppInstance);
        }

        static CppProxy fromHandle(long cppInstance) {
            return lookupInstance(cppInstance);
        }
    
        /**
         * Resolves the proxy for a native handle through the base class lookup, passing this class
         * so the cast that follows is valid.
         */
        private static CppProxy lookupInstance(long cppInstance) {
            return (CppProxy)CapturedResultItem.CppProxy.getInstance(cppInstance, CppProxy.class);
        }

        static ImageData callGetImageData(CppProxy item, long cppInstance){
            return item.nativeGetImageData(cppInstance);
        }
    
        private native ImageData nativeGetImageData(long cppInstance);

        static Quadrilateral callGetSourceDeskewQuad(CppProxy item, long cppInstance){
            return item.nativeGetSourceDeskewQuad(cppInstance);
        }
    
        private native Quadrilateral nativeGetSourceDeskewQuad(long cppInstance);

        static int callGetCrossVerificationStatus(CppProxy item, long cppInstance){
            return item.nativeGetCrossVerificationStatus(cppInstance);
        }
    
        private native @EnumCrossVerificationStatus int nativeGetCrossVerificationStatus(long cppInstance);

        static float[] callGetOriginalToLocalMatrix(CppProxy item, long cppInstance){
            return item.nativeGetOriginalToLocalMatrix(cppInstance);
        }
    
        private native float[] nativeGetOriginalToLocalMatrix(long cppInstance);
    }

    protected DeskewedImageResultItem(){
    }

    protected DeskewedImageResultItem(long cppInstance){
        super(cppInstance);
    }

    /**
     * WrongConstant is suppressed because the cached value is a plain int returned under the enum
     * annotation.
     */
    @SuppressLint("WrongConstant")
    public @EnumCrossVerificationStatus int getCrossVerificationStatus(){
        if (this.crossVerificationStatus != -1) return this.crossVerificationStatus;

        return this.crossVerificationStatus = CppProxy.callGetCrossVerificationStatus((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    public ImageData getImageData(){
        // Caching works by a null check, so a null from native is requested again on each call.
        if (this.imageData != null) return this.imageData;

        return this.imageData = CppProxy.callGetImageData((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    public Matrix getOriginalToLocalMatrix(){
        if (this.originalToLocalMatrix != null) return this.originalToLocalMatrix;

        float[] array = CppProxy.callGetOriginalToLocalMatrix((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);

        Matrix matrix = new Matrix();
        // Only a nine-value array fills the matrix, in row order as Matrix.setValues expects. A
        // null array or any other length leaves the identity matrix, and that identity is still
        // cached.
        if(array != null){
            if(array.length == 9){
                matrix.setValues(array);
            }
        }
        return this.originalToLocalMatrix = matrix;
    }

    public Quadrilateral getSourceDeskewQuad(){
        if (this.sourceDeskewQuad != null) return this.sourceDeskewQuad;

        return this.sourceDeskewQuad = CppProxy.callGetSourceDeskewQuad((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

}
