package com.talreren.ddn.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;

/**
 * A {@link RegionObjectElement} object that holds the vertice coordinates of a detected quadrilateral.
 */

public class DetectedQuadElement extends RegionObjectElement {


    /**
     * Creates a new native element and wraps its handle.
     */
    public DetectedQuadElement() {
        super(nativeCreateInstance());
    }

    /**
     * Wraps an existing native handle. Being private, no other Java class can call it.
     */
    private DetectedQuadElement(long nativeRef) {
        super(nativeRef);
    }


    @Override
    protected CppProxy getCppProxy(long nativeRef) {
        // Must return this subclass's proxy, because the methods below cast cppInstance to it.
        return CppProxy.forHandle(nativeRef);
    }

    private static native long nativeCreateInstance();

    /**
     * Returns the confidence level of the quadrilateral being recognized as a document boundary.
     *
     * @return the confidence level of the object as the document boundary
     */
    public int getConfidenceAsDocumentBoundary(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getConfidenceAsDocumentBoundary(proxy, proxy.mInstance);
    }

    /**
     * Sets the quadrilateral coordinates.
     * @param quad The quadrilateral.
     * @return 0 if the location is successfully set, non-zero otherwise.
     */
    public int setLocation(Quadrilateral quad){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.setLocation(proxy, proxy.mInstance, quad);
    }



    public static class CppProxy extends RegionObjectElement.CppProxy
    {



        protected CppProxy(long nativeRef)
        {
            super(nativeRef);
        }

        // Integrated version of getConfidenceAsDocumentBoundary:
        static int getConfidenceAsDocumentBoundary(CppProxy thisObj, long instance) {
            return thisObj.nativeGetConfidenceAsDocumentBoundary(instance);
        }

        // Integrated version of setLocation:
        static int setLocation(CppProxy thisObj, long instance, Quadrilateral location) {
            return thisObj.nativeSetLocation(instance, location);
        }

        static CppProxy forHandle(long nativeRef) {
            return createProxy(nativeRef);
        }

        private static CppProxy createProxy(long nativeRef) {
            return (CppProxy) getInstance(nativeRef, CppProxy.class);
        }

        /**
         * Neither native here is synchronized, unlike in the deskewed-image element. A confidence
         * read can therefore run alongside setLocation on another thread.
         */
        private native int nativeGetConfidenceAsDocumentBoundary(long instance);

        private native int nativeSetLocation(long instance, Quadrilateral quad);










    }
}
