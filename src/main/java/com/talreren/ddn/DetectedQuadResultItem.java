/*
 * Wraps a native detected-quad result and exposes three values: its location quadrilateral, its
 * confidence as a document boundary and its cross-verification status. Each value is fetched once
 * through the nested proxy's native helpers, using the proxy's handle, and is then cached in a
 * transient field.
 */
package com.talreren.ddn;

import android.annotation.SuppressLint;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.EnumCrossVerificationStatus;
import com.talreren.core.basic_structures.Quadrilateral;

public class DetectedQuadResultItem extends CapturedResultItem {
    @Override
    protected CppProxy getCppProxy(long cppInstance) {
        return CppProxy.fromHandle(cppInstance);
    }

    private transient Quadrilateral location = null;
    /**
     * -1 means not yet fetched. A native confidence of -1 is therefore never cached, and each call
     * then goes to native again.
     */
    private transient int confidenceAsDocumentBoundary = -1;
    private transient int crossVerificationStatus = -1;
    
    public static class CppProxy extends CapturedResultItem.CppProxy {
        protected CppProxy(long cppInstance){
            super(cppInstance);
        }

        static CppProxy fromHandle(long cppInstance) {
            return lookupInstance(cppInstance);
        }

        /**
         * Looks up the proxy for the handle through the base class lookup, passing this class so
         * the cast below matches.
         */
        private static CppProxy lookupInstance(long cppInstance) {
            return (CppProxy)CapturedResultItem.CppProxy.getInstance(cppInstance, CppProxy.class);
        }

        static Quadrilateral callGetLocation(CppProxy item, long cppInstance){
            return item.nativeGetLocation(cppInstance);
        }
    
        private native Quadrilateral nativeGetLocation(long cppInstance);
    
        static int callGetConfidenceAsDocumentBoundary(CppProxy item, long cppInstance){
            return item.nativeGetConfidenceAsDocumentBoundary(cppInstance);
        }
    
        private native int nativeGetConfidenceAsDocumentBoundary(long cppInstance);

        static int callGetCrossVerificationStatus(CppProxy item, long cppInstance){
            return item.nativeGetCrossVerificationStatus(cppInstance);
        }

        private native @EnumCrossVerificationStatus int nativeGetCrossVerificationStatus(long cppInstance);
    }

    protected DetectedQuadResultItem(){
    }

    protected DetectedQuadResultItem(long cppInstance){
        super(cppInstance);
    }

    public int getConfidenceAsDocumentBoundary(){
        if (this.confidenceAsDocumentBoundary != -1) return this.confidenceAsDocumentBoundary;

        // The inherited cppInstance is cast to this class's proxy; its mInstance is the handle the
        // native call reads.
        return this.confidenceAsDocumentBoundary = CppProxy.callGetConfidenceAsDocumentBoundary((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    /**
     * Refers to {@link EnumCrossVerificationStatus}
     * @return @EnumCrossVerificationStatus
     */
    @SuppressLint("WrongConstant")
    public @EnumCrossVerificationStatus int getCrossVerificationStatus(){
        // Uses the same -1 sentinel as the confidence cache.
        if (this.crossVerificationStatus != -1) return this.crossVerificationStatus;

        return this.crossVerificationStatus = CppProxy.callGetCrossVerificationStatus((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

    public Quadrilateral getLocation(){
        // A null location is not cached and is fetched again on every call.
        if (this.location != null) return this.location;

        return this.location = CppProxy.callGetLocation((CppProxy) this.cppInstance, ((CppProxy) this.cppInstance).mInstance);
    }

}
