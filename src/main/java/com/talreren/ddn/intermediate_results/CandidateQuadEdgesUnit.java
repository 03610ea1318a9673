package com.talreren.ddn.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.Edge;
import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 *
 * The {@linkplain CandidateQuadEdgesUnit} class contains edges (on the border of the source image) for {@linkplain com.talreren.core.basic_structures.Quadrilateral} construction to locate the
 * document boundary, which serves as a unit of
 * {@linkplain com.talreren.core.intermediate_results.ImageOrientedIntermediateResult}.
 */
public class CandidateQuadEdgesUnit extends IntermediateResultUnit{

    /**
     * Binds this wrapper to the edge-specific proxy for its native handle. Every method below
     * casts cppInstance to this CppProxy type, so this must return one.
     */
    @Override
    protected CppProxy getCppProxy(long handler) {
        return CppProxy.forHandle(handler);
    }

    public CandidateQuadEdgesUnit(long instance) {
        super(instance);
    }


    /**
     * Adds a {@linkplain Edge} object to the container.
     *
     * @param edge the {@linkplain Edge} object to add
     * @param matrix the transformation matrix, or null for the identity matrix
     * @return 0 if the addition is successful, otherwise a negative integer
     */
    public int addCandidateQuadEdge(Edge edge, Matrix matrix){
        // The proxy supplies the native handle and is the object the synchronized natives lock on.
        CppProxy proxy = (CppProxy) cppInstance;
        // An Android Matrix is 3x3, and getValues fills exactly nine floats row by row. A null
        // matrix becomes a new Matrix, which is the identity. Native code therefore always gets
        // nine values, e.g. {1,0,0, 0,1,0, 0,0,1}.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.addCandidateQuadEdge(proxy, proxy.mInstance, edge, matrixValues);
    }

    /**
     * Returns the {@linkplain Edge} object at the specified index.
     *
     * @param index the index of the object
     * @return the object at the given index
     */
    public Edge getCandidateQuadEdge(int index){
        CppProxy proxy = (CppProxy) cppInstance;
        // The native getters are not synchronized. A read here can run while another thread adds,
        // sets or removes through the same proxy.
        return CppProxy.getCandidateQuadEdge(proxy, proxy.mInstance, index);
    }

    /**
     * Retrieves an array of all {@linkplain Edge} objects in the container.
     *
     * @return an array of {@linkplain Edge} objects
     */
    public Edge[] getCandidateQuadEdges(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCandidateQuadEdges(proxy, proxy.mInstance);
    }

    /**
     * Retrieves the number of {@linkplain Edge} objects contained in the {@linkplain CandidateQuadEdgesUnit}.
     *
     * @return The number of {@linkplain Edge} objects.
     */
    public int getCount(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getCount(proxy, proxy.mInstance);
    }

    /**
     * Remove all {@linkplain Edge} objects from the {@linkplain CandidateQuadEdgesUnit}.
     */
    public void removeAllCandidateQuadEdges(){
        CppProxy proxy = (CppProxy) cppInstance;
        CppProxy.removeAllCandidateQuadEdges(proxy, proxy.mInstance);
    }

    /**
     * Removes the {@linkplain Edge} object at the specified index from the {@linkplain CandidateQuadEdgesUnit}.
     *
     * @param index the index of the {@linkplain Edge} object to be removed
     * @return 0 if the removal was successful, otherwise a negative integer
     */
    public int removeCandidateQuadEdge(int index){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.removeCandidateQuadEdge(proxy, proxy.mInstance, index);
    }

    /**
     * Sets the {@linkplain Edge} object at the specified index.
     *
     * @param index the index of the {@linkplain Edge} object to be set
     * @param candidateQuadEdge the {@linkplain Edge} object to be set at the specified index
     * @param matrix the transformation matrix, or null for the identity matrix
     * @return 0 if the set is successful, otherwise a negative integer
     */
    public int setCandidateQuadEdge(int index, Edge candidateQuadEdge, Matrix matrix){
        CppProxy proxy = (CppProxy) cppInstance;
        // Same null-to-identity conversion as in addCandidateQuadEdge, so the nine-element array
        // is always filled.
        float[] matrixValues = new float[9];
        (matrix == null ? new Matrix() : matrix).getValues(matrixValues);
        return CppProxy.setCandidateQuadEdge(proxy, proxy.mInstance, index, candidateQuadEdge, matrixValues);
    }







    /**
     * The static wrappers take the proxy and its handle as explicit arguments and forward them
     * unchanged to the native methods.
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

  // Integrated version of addCandidateQuadEdge:
  static int addCandidateQuadEdge(CppProxy thisObj, long instance, Edge edge, float[] matrix) {
    return thisObj.nativeAddCandidateQuadEdge(instance, edge, matrix);
  }

  // Integrated version of getCandidateQuadEdge:
  static Edge getCandidateQuadEdge(CppProxy thisObj, long instance, int index) {
    return thisObj.nativeGetCandidateQuadEdge(instance, index);
  }

  // Integrated version of getCandidateQuadEdges:
  static Edge[] getCandidateQuadEdges(CppProxy thisObj, long instance) {
    return thisObj.nativeGetCandidateQuadEdges(instance);
  }

  // Integrated version of getCount:
  static int getCount(CppProxy thisObj, long instance) {
    return thisObj.nativeGetCount(instance);
  }

  // Integrated version of removeAllCandidateQuadEdges:
  static void removeAllCandidateQuadEdges(CppProxy thisObj, long instance) {
    thisObj.nativeRemoveAllCandidateQuadEdges(instance);
  }

  // Integrated version of removeCandidateQuadEdge:
  static int removeCandidateQuadEdge(CppProxy thisObj, long instance, int index) {
    return thisObj.nativeRemoveCandidateQuadEdge(instance, index);
  }

  // Integrated version of setCandidateQuadEdge:
  static int setCandidateQuadEdge(CppProxy thisObj, long instance, int index, Edge candidateQuadEdge, float[] matrix) {
    return thisObj.nativeSetCandidateQuadEdge(instance, index, candidateQuadEdge, matrix);
  }

  /**
   * A synchronized native method locks the proxy instance. Add, set and remove calls through one
   * proxy therefore run one at a time, while get and count are not locked.
   */
  private native synchronized int nativeAddCandidateQuadEdge(long instance, Edge edge, float[] matrix);

  private native Edge nativeGetCandidateQuadEdge(long instance, int index);

  private native Edge[] nativeGetCandidateQuadEdges(long instance);

  private native int nativeGetCount(long instance);

  private native synchronized void nativeRemoveAllCandidateQuadEdges(long instance);

  private native synchronized int nativeRemoveCandidateQuadEdge(long instance, int index);

  private native synchronized int nativeSetCandidateQuadEdge(long instance, int index, Edge candidateQuadEdge, float[] matrix);

}
}
