/*
 * Wraps a native contours unit that holds contours together with Vector4 hierarchy entries. Reads
 * go through static CppProxy helpers, which pass the mInstance handle of the inherited cppInstance
 * to native methods. setContours first flattens an Android Matrix into nine floats, so native code
 * receives the matrix as a plain array.
 */
package com.talreren.core.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Vector4;

public class ContoursUnit extends IntermediateResultUnit {
    
    public static class CppProxy extends IntermediateResultUnit.CppProxy
    {
        protected CppProxy(long nativeRef) {
            super(nativeRef);
        }

        public static final int defaultFlags = 0 ;

        private native Contour[] nativeGetContours(long nativeRef);
        
        private native int nativeGetCount(long nativeRef);
        
        private native Vector4[] nativeGetHierarchies(long nativeRef);
        
        private native int nativeSetContours(long nativeRef, Contour[] contours, Vector4[] hierarchies, float[] matrixValues);
        

        static Contour[] getContours(CppProxy cppProxy, long nativeRef)
        {
            return cppProxy.nativeGetContours(nativeRef);
        }
        static int getCount(CppProxy cppProxy, long nativeRef)
        {
            return cppProxy.nativeGetCount(nativeRef);
        }
        static Vector4[] getHierarchies(CppProxy cppProxy, long nativeRef)
        {
            return cppProxy.nativeGetHierarchies(nativeRef);
        }
        static int setContours(CppProxy cppProxy, long nativeRef, Contour[] contours, Vector4[] hierarchies, float[] matrixValues)
        {
            return cppProxy.nativeSetContours(nativeRef, contours, hierarchies, matrixValues);
        }
    }
    
    
    @Override
    protected CppProxy getCppProxy(long cppRef) {
        return (CppProxy) IntermediateResultUnit.CppProxy.getInstance(cppRef, CppProxy.class);
    }

    private ContoursUnit(long nativeRef) {
        super(nativeRef);
    }

    public Contour[] getContours() {
        CppProxy cpp = (CppProxy)cppInstance;
        return CppProxy.getContours(cpp,cpp.mInstance);
    }

    /**
     * Package-private, so only code in this package can read the native count.
     */
    int getCount() {
        CppProxy cpp = (CppProxy)cppInstance;
        return CppProxy.getCount(cpp,cpp.mInstance);
    }

    public Vector4[] getHierarchies() {
        CppProxy cpp = (CppProxy)cppInstance;
        return CppProxy.getHierarchies(cpp,cpp.mInstance);
    }

    public int setContours(Contour[] contours, Vector4[] hierarchies, Matrix matrix) {
        CppProxy cpp = (CppProxy)cppInstance;
        // getValues fills all nine entries of the 3x3 matrix in row order, so the array needs
        // length 9.
        float[] data = new float[9];
        // A null matrix is replaced by a new Matrix, which is the identity, giving the values
        // 1,0,0,0,1,0,0,0,1.
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.getValues(data);
        // The contour and hierarchy arrays are passed as given, and the native int result is
        // returned unchanged.
        return CppProxy.setContours(cpp,cpp.mInstance,contours,hierarchies,data);
    }
}
