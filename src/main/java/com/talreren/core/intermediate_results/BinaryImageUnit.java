/*
 * Wraps a native binary image unit and moves ImageData between Java and native code. getImageData
 * and setImageData cast the inherited cppInstance to this class's CppProxy and pass its mInstance
 * handle to a static helper, which calls the native method. The int from setImageData is returned
 * unchanged. The constructor is private, so only code inside this class can wrap a handle.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.ImageData;

public class BinaryImageUnit extends IntermediateResultUnit {
    
    public static class CppProxy extends IntermediateResultUnit.CppProxy
    {
        protected CppProxy(long nativeRef) {
            super(nativeRef);
        }

        public static final int defaultFlags = 0 ;

        private native ImageData nativeGetImageData(long nativeRef);
        
        private native int nativeSetImageData(long nativeRef, ImageData imageData);
        

        static ImageData getImageData(CppProxy cppProxy, long nativeRef)
        {
            return cppProxy.nativeGetImageData(nativeRef);
        }
        static int setImageData(CppProxy cppProxy, long nativeRef, ImageData imageData)
        {
            return cppProxy.nativeSetImageData(nativeRef, imageData);
        }
    }
    
    
    
    @Override
    protected CppProxy getCppProxy(long cppRef) {
        return (CppProxy) IntermediateResultUnit.CppProxy.getInstance(cppRef, CppProxy.class);
    }
    private BinaryImageUnit(long nativeRef) {
        super(nativeRef);
    }

    public ImageData getImageData() {
        CppProxy cpp = (CppProxy) cppInstance;
        return cpp.getImageData(cpp,cpp.mInstance);
    }

    public int setImageData(ImageData imageData) {
        CppProxy cpp = (CppProxy) cppInstance;
        return cpp.setImageData(cpp,cpp.mInstance,imageData);
    }
}
