/*
 * Wraps a native captured result item and exposes its image data. The data is fetched from native
 * code on the first request and then kept in a transient field.
 */
package com.talreren.core.basic_structures;

public class OriginalImageResultItem extends CapturedResultItem {
    public static class CppProxy extends CapturedResultItem.CppProxy
    {
        protected CppProxy(long nativeRef)
        {
            super(nativeRef);
        }

        public static final int defaultFlags = 0;


        private native ImageData nativeGetImageData(long nativeRef);
    }

    protected OriginalImageResultItem(long nativeref) {
        super(nativeref);
    }

    protected OriginalImageResultItem() {
    }

    @Override
    protected CapturedResultItem.CppProxy getCppProxy(long cppRef) {
        return CapturedResultItem.CppProxy.getInstance(cppRef, CppProxy.class);
    }



    private transient ImageData imageData = null;

    /**
     * A null native result is not kept, so the next call asks native code again. A non-null result
     * is returned on every later call without a native call.
     */
    public ImageData getImageData() {
        if (imageData != null) {
            return imageData;
        }
        CppProxy cpp = (CppProxy) this.cppInstance;
        return  imageData = cpp.nativeGetImageData(cpp.mInstance);
    }
}
