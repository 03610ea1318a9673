package com.talreren.ddn.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.Corner;
import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 *
 * The {@linkplain CornersUnit} class contains {@linkplain Corner} objects and serves as a unit of
 * {@link com.talreren.core.intermediate_results.ImageOrientedIntermediateResult}.
 */
public class CornersUnit extends IntermediateResultUnit{

    /**
     * Returns the corner-specific proxy. The methods below cast cppInstance to this type and would
     * fail on any other proxy.
     */
    @Override
    protected CppProxy getCppProxy(long handler) {
        return CppProxy.forHandle(handler);
    }

    public CornersUnit(long instance) {
        super(instance);
    }


    /**
     * Adds a {@linkplain Corner} object to the container.
     *
     * @param corner the {@linkplain Corner} object to add
     * @param matrix the transformation matrix, or null for the identity matrix
     * @return 0 if the addition is successful, otherwise a negative integer
     */
    public int addCorner(Corner corner, Matrix matrix){
        // The handle passed to native code is taken from the proxy, not stored on this wrapper.
        CppProxy proxy = (CppProxy) cppInstance;
        // Nine floats hold the 3x3 Android Matrix row by row. A null matrix is replaced by a new
        // Matrix, the identity, giving {1,0,0, 0,1,0, 0,0,1}.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.addCorner(proxy, proxy.mInstance, corner, matrixValues);
    }

    /**
     * Returns the {@linkplain Corner} object at the specified index.
     *
     * @param index the index of the object
     * @return the object at the given index
     */
    public Corner getCorner(int index){
        // Not locked in native code, so this may observe a container that another thread is
        // changing through the same proxy.
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCorner(proxy, proxy.mInstance, index);
    }

    /**
     * Retrieves an array of all {@linkplain Corner} objects in the container.
     *
     * @return an array of {@linkplain Corner} objects
     */
    public Corner[] getCorners(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCorners(proxy, proxy.mInstance);
    }

    /**
     * Retrieves the number of {@linkplain Corner} objects contained in the {@linkplain CornersUnit}.
     *
     * @return The number of {@linkplain Corner} objects.
     */
    public int getCount(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCount(proxy, proxy.mInstance);
    }

    /**
     * Remove all {@linkplain Corner} objects from the {@linkplain CornersUnit}.
     */
    public void removeAllCorners(){
        CppProxy proxy = (CppProxy) cppInstance;
        CppProxy.removeAllCorners(proxy, proxy.mInstance);
    }

    /**
     * Removes the {@linkplain Corner} object at the specified index from the {@linkplain CornersUnit}.
     *
     * @param index the index of the {@linkplain Corner} object to be removed
     * @return 0 if the removal was successful, otherwise a negative integer
     */
    public int removeCorner(int index){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.removeCorner(proxy, proxy.mInstance, index);
    }

    /**
     * Sets the {@linkplain Corner} object at the specified index.
     *
     * @param index the index of the {@linkplain Corner} object to be set
     * @param corner the {@linkplain Corner} object to be set at the specified index
     * @param matrix the transformation matrix, or null for the identity matrix
     * @return 0 if the set is successful, otherwise a negative integer
     */
    public int setCorner(int index, Corner corner, Matrix matrix){
        CppProxy proxy = (CppProxy) cppInstance;
        // The same null-to-identity conversion as in addCorner, so setCorner never passes an
        // unfilled array.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.setCorner(proxy, proxy.mInstance, index, corner, matrixValues);
    }







    /**
     * Each static wrapper forwards the proxy and its handle to the matching native method.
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

  // Integrated version of addCorner:
  static int addCorner(CppProxy thisObj, long instance, Corner corner, float[] matrix) {
    return thisObj.nativeAddCorner(instance, corner, matrix);
  }

  // Integrated version of getCorner:
  static Corner getCorner(CppProxy thisObj, long instance, int index) {
    return thisObj.nativeGetCorner(instance, index);
  }

  // Integrated version of getCorners:
  static Corner[] getCorners(CppProxy thisObj, long instance) {
    return thisObj.nativeGetCorners(instance);
  }

  // Integrated version of getCount:
  static int getCount(CppProxy thisObj, long instance) {
    return thisObj.nativeGetCount(instance);
  }

  // Integrated version of removeAllCorners:
  static void removeAllCorners(CppProxy thisObj, long instance) {
    thisObj.nativeRemoveAllCorners(instance);
  }

  // Integrated version of removeCorner:
  static int removeCorner(CppProxy thisObj, long instance, int index) {
    return thisObj.nativeRemoveCorner(instance, index);
  }

  // Integrated version of setCorner:
  static int setCorner(CppProxy thisObj, long instance, int index, Corner corner, float[] matrix) {
    return thisObj.nativeSetCorner(instance, index, corner, matrix);
  }

  /**
   * synchronized here locks the proxy object. Mutations through one proxy are serialized;
   * getCorner, getCorners and getCount take no lock.
   */
  private native synchronized int nativeAddCorner(long instance, Corner corner, float[] matrix);

  private native Corner nativeGetCorner(long instance, int index);

  private native Corner[] nativeGetCorners(long instance);

  private native int nativeGetCount(long instance);

  private native synchronized void nativeRemoveAllCorners(long instance);

  private native synchronized int nativeRemoveCorner(long instance, int index);

  private native synchronized int nativeSetCorner(long instance, int index, Corner corner, float[] matrix);

}
}
