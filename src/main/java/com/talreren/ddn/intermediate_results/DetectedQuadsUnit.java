package com.talreren.ddn.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * An intermediate result object that contains the vertice coordinates information of a quadrilateral from the document detection results.
 */
public class DetectedQuadsUnit extends IntermediateResultUnit {
    /**
     * Private, unlike the public constructors of the other units, so no other Java class can
     * create one directly.
     */
    private DetectedQuadsUnit(long instance) {
        super(instance);
    }

    /**
     * Adds a detected quad to this unit.
     *
     * @param detectedQuad the {@link DetectedQuadElement} object of the detected quad.
     * @param matrix the transformation matrix of the detected quad, or null for the identity matrix.
     * @return 0 if the quad is successfully added, non-zero otherwise.
     */
    public int addDetectedQuad(DetectedQuadElement detectedQuad, Matrix matrix){
        // The handle sent to native code comes from the proxy, which is also the lock for the
        // synchronized natives.
        CppProxy proxy = (CppProxy) cppInstance;
        // Nine floats hold the 3x3 Android Matrix row by row. A null matrix becomes a new Matrix,
        // the identity, so native code gets {1,0,0, 0,1,0, 0,0,1}.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.addDetectedQuad(proxy, proxy.mInstance, detectedQuad, matrixValues);
    }

    /**
     * Returns the number of detected quads in this unit.
     *
     * @return the number of detected quads in this unit.
     */
    public int getCount(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCount(proxy, proxy.mInstance);
    }

    /**
     * Declared with the base proxy type, but forHandle returns this class's CppProxy. Every method
     * here casts cppInstance to that subclass and relies on it.
     */
    @Override
    protected IntermediateResultUnit.CppProxy getCppProxy(long handler) {
        return CppProxy.forHandle(handler);
    }

    /**
     * Returns the detected quad object at the specified index.
     *
     * @param index the index of the detected quad object to return.
     * @return the detected quad object at the specified index.
     */
    public DetectedQuadElement getDetectedQuad(int index){
        // The index goes unchecked to native code. The result for an index outside 0 to
        // getCount()-1 is decided there.
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getDetectedQuad(proxy, proxy.mInstance, index);
    }

    /**
     * Returns the array of detected quads in this unit.
     *
     * @return the array of detected quads in this unit.
     */
    public DetectedQuadElement[] getDetectedQuads(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getDetectedQuads(proxy, proxy.mInstance);
    }

    /**
     * Removes all detected quads in this unit.
     */
    public void removeAllDetectedQuads(){
        CppProxy proxy = (CppProxy) cppInstance;
        CppProxy.removeAllDetectedQuads(proxy, proxy.mInstance);
    }

    /**
     * Removes the detected quad object at the specified index.
     *
     * @param index the index of the detected quad object to remove.
     * @return 0 if the quad is successfully removed, non-zero otherwise.
     */
    public int removeDetectedQuad(int index){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.removeDetectedQuad(proxy, proxy.mInstance, index);
    }

    /**
     * Sets the detected quad object at the specified index.
     *
     * @param index the index of the detected quad object to set.
     * @param detectedQuad the {@link DetectedQuadElement} object of the new detected quad.
     * @param matrix the transformation matrix of the new detected quad, or null for the identity matrix.
     * @return 0 if the quad is successfully set, non-zero otherwise.
     */
    public int setDetectedQuad(int index, DetectedQuadElement detectedQuad, Matrix matrix){
        CppProxy proxy = (CppProxy) cppInstance;
        // The same null-to-identity conversion as in addDetectedQuad, so the array is always
        // filled.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.setDetectedQuad(proxy, proxy.mInstance, index, detectedQuad, matrixValues);
    }

    /**
     * Each static wrapper forwards the proxy and its handle unchanged to the matching native
     * method.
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

        // Integrated version of addDetectedQuad:
        static int addDetectedQuad(CppProxy thisObj, long instance, DetectedQuadElement detectedQuad, float[] matrix) {
            return thisObj.nativeAddDetectedQuad(instance, detectedQuad, matrix);
        }

        // Integrated version of getCount:
        static int getCount(CppProxy thisObj, long instance) {
            return thisObj.nativeGetCount(instance);
        }

        // Integrated version of getDetectedQuad:
        static DetectedQuadElement getDetectedQuad(CppProxy thisObj, long instance, int index) {
            return thisObj.nativeGetDetectedQuad(instance, index);
        }

        // Integrated version of getDetectedQuads:
        static DetectedQuadElement[] getDetectedQuads(CppProxy thisObj, long instance) {
            return thisObj.nativeGetDetectedQuads(instance);
        }

        // Integrated version of removeAllDetectedQuads:
        static void removeAllDetectedQuads(CppProxy thisObj, long instance) {
            thisObj.nativeRemoveAllDetectedQuads(instance);
        }

        // Integrated version of removeDetectedQuad:
        static int removeDetectedQuad(CppProxy thisObj, long instance, int index) {
            return thisObj.nativeRemoveDetectedQuad(instance, index);
        }

        // Integrated version of setDetectedQuad:
        static int setDetectedQuad(CppProxy thisObj, long instance, int index, DetectedQuadElement detectedQuad, float[] matrix) {
            return thisObj.nativeSetDetectedQuad(instance, index, detectedQuad, matrix);
        }

        /**
         * synchronized locks the proxy instance, so add, set and remove through one proxy run one
         * at a time.
         */
        private native synchronized int nativeAddDetectedQuad(long instance, DetectedQuadElement detectedQuad, float[] matrix);

        /**
         * Count and the getters take no lock and can run while another thread changes the unit
         * through the same proxy.
         */
        private native int nativeGetCount(long instance);

        private native DetectedQuadElement nativeGetDetectedQuad(long instance, int index);

        private native DetectedQuadElement[] nativeGetDetectedQuads(long instance);

        private native synchronized void nativeRemoveAllDetectedQuads(long instance);

        private native synchronized int nativeRemoveDetectedQuad(long instance, int index);

        private native synchronized int nativeSetDetectedQuad(long instance, int index, DetectedQuadElement detectedQuad, float[] matrix);

    }
}
