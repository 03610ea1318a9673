/*
 * Wraps a native auxiliary region element. The public constructor asks native code for a new
 * instance and hands its handle to RegionObjectElement, while the private constructor wraps an
 * existing handle. Each accessor casts the inherited cppInstance to this class's CppProxy and
 * passes the proxy's mInstance handle to a static helper, which calls the matching native method.
 * The native methods are synchronized on the proxy, so calls through one proxy run one at a time.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;

public class AuxiliaryRegionElement extends RegionObjectElement {
    
    public static class CppProxy extends RegionObjectElement.CppProxy
    {
        public CppProxy(long _nativeRef) {
            super(_nativeRef);
        }

        public static final int defaultFlags = 0 ;

        private synchronized native int nativeGetConfidence(long nativeRef);
        
        private synchronized native String nativeGetName(long nativeRef);
        
        private synchronized native void nativeSetConfidence(long nativeRef, int confidence);
        
        /**
         * The int result goes back unchanged to the caller of setLocation, and the Quadrilateral
         * is passed over as given.
         */
        private synchronized native int nativeSetLocation(long nativeRef, Quadrilateral location);
        
        private synchronized native void nativeSetName(long nativeRef, String name);
        

        static int getConfidence(CppProxy cppProxy,long nativeRef)
        {
            return cppProxy.nativeGetConfidence(nativeRef);
        }
        static String getName(CppProxy cppProxy,long nativeRef)
        {
            return cppProxy.nativeGetName(nativeRef);
        }
        static void setConfidence(CppProxy cppProxy,long nativeRef, int confidence)
        {
            cppProxy.nativeSetConfidence(nativeRef, confidence);
        }
        static int setLocation(CppProxy cppProxy,long nativeRef, Quadrilateral location)
        {
            return cppProxy.nativeSetLocation(nativeRef, location);
        }
        static void setName(CppProxy cppProxy,long nativeRef, String name)
        {
            cppProxy.nativeSetName(nativeRef, name);
        }
    }
    
    
    private static native long nativeCreateInstance();
    private AuxiliaryRegionElement(long nativeRef)
    {
        super(nativeRef);
    }
    
    /**
     * The native instance is created first, because its handle is the argument to the superclass
     * constructor.
     */
    public AuxiliaryRegionElement() {
        super(nativeCreateInstance());
    }
    /**
     * Obtains the proxy for cppRef from RegionObjectElement.CppProxy.getInstance with this class's
     * CppProxy type, so that the casts in the accessors below match.
     */
    @Override
    protected CppProxy getCppProxy(long cppRef) {
        return (CppProxy) RegionObjectElement.CppProxy.getInstance(cppRef, CppProxy.class);
    }

    public int getConfidence() {
        CppProxy cpp = (CppProxy) this.cppInstance;
        return cpp.getConfidence(cpp,cpp.mInstance);
    }

    public String getName() {
        CppProxy cpp = (CppProxy) this.cppInstance;
        return cpp.getName(cpp,cpp.mInstance);
    }

    public void setConfidence(int confidence) {
        CppProxy cpp = (CppProxy) this.cppInstance;
        CppProxy.setConfidence(cpp,cpp.mInstance, confidence);
    }

    public int setLocation(Quadrilateral location) {
        CppProxy cpp = (CppProxy) this.cppInstance;
        return CppProxy.setLocation(cpp,cpp.mInstance, location);
    }

    public void setName(String name) {
        CppProxy cpp = (CppProxy) this.cppInstance;
        CppProxy.setName(cpp,cpp.mInstance, name);
    }


}
