package com.talreren.dlr.intermediate_results;

import android.graphics.Matrix;

import com.talreren.core.intermediate_results.AuxiliaryRegionElement;
import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * Class for managing a list of localized text line elements.
 */
public class LocalizedTextLinesUnit extends IntermediateResultUnit {
  /**
   * Inserts an auxiliary region element.
   *
   * @param auxiliaryRegion The auxiliary region element to insert.
   * @param coordinateTransformationMatrix Matrix used for transforming the points of the inserted result item.
   */
  public int addAuxiliaryRegionElement(AuxiliaryRegionElement auxiliaryRegion, Matrix coordinateTransformationMatrix)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    // A null matrix is replaced by a new Android Matrix, which is the identity, so the points go
    // in untransformed.
    if(coordinateTransformationMatrix == null)
        coordinateTransformationMatrix = new Matrix();
    // getValues writes all nine entries of the 3x3 matrix in row-major order. For example, a
    // translation by (10, 20) gives [1,0,10, 0,1,20, 0,0,1]. Native code receives this flat array.
    float[] src_matrix = new float[9];
    coordinateTransformationMatrix.getValues(src_matrix);
    // The int status from native code is returned unchanged.
    return cpp.insertAuxiliaryRegion(cpp, cpp.mInstance, auxiliaryRegion, src_matrix);
  }

  /**
   * Inserts a localized text line element.
   *
   * @param localizedTextLine The localized text line element to insert.
   * @param coordinateTransformationMatrix Matrix used for transforming the points of the inserted result item.
   */
  public int addLocalizedTextLine(LocalizedTextLineElement localizedTextLine, Matrix coordinateTransformationMatrix)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    if(coordinateTransformationMatrix == null)
        coordinateTransformationMatrix = new Matrix();
    float[] src_matrix = new float[9];
    coordinateTransformationMatrix.getValues(src_matrix);
    return cpp.insertLocalizedTextLine(cpp, cpp.mInstance, localizedTextLine, src_matrix);
  }

  /**
   * Gets an auxiliary region element.
   *
   * @param index Index of the auxiliary region element to get.
   *
   * @returns the auxiliary region element.
   */
  public AuxiliaryRegionElement getAuxiliaryRegionElement(int index)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.getAuxiliaryRegionAt(cpp, cpp.mInstance, index);
  }

  /**
   * Gets all auxiliary region elements.
   *
   * @returns a collection of auxiliary region elements.
   */
  public AuxiliaryRegionElement[] getAuxiliaryRegionElements()
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readAuxiliaryRegions(cpp, cpp.mInstance);
  }

  /**
   * Gets the number of auxiliary region elements.
   *
   * @returns the number of auxiliary region elements.
   */
  public int getAuxiliaryRegionElementsCount()
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readAuxiliaryRegionsCount(cpp, cpp.mInstance);
  }

  /**
   * Gets the number of localized text line elements.
   *
   * @returns the number of localized text line elements.
   */
  public int getCount()
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readCount(cpp, cpp.mInstance);
  }

  /**
   * Gets a localized text line element.
   *
   * @param index Index of the localized text line element to get.
   *
   * @returns the localized text line element.
   */
  public LocalizedTextLineElement getLocalizedTextLine(int index)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readLocalizedTextLineAt(cpp, cpp.mInstance, index);
  }

  /**
   * Gets all localized text line elements.
   *
   * @returns a collection of the localized text line elements.
   */
  public LocalizedTextLineElement[] getLocalizedTextLines()
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readLocalizedTextLines(cpp, cpp.mInstance);
  }

  /**
   * Removes all auxiliary region elements.
   */
  public void removeAllAuxiliaryRegionElements() {
    CppProxy cpp = (CppProxy) cppInstance;
    cpp.clearAuxiliaryRegions(cpp, cpp.mInstance);
  }

  /**
   * Removes all localized text line elements.
   */
  public void removeAllLocalizedTextLines() {
    CppProxy cpp = (CppProxy) cppInstance;
    cpp.clearLocalizedTextLines(cpp, cpp.mInstance);
  }

  /**
   * Removes an auxiliary region element.
   *
   * @param index Index of the auxiliary region element to remove.
   */
  public int removeAuxiliaryRegionElement(int index)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    // The result is the native status code. Out-of-range handling is left to native code.
    return cpp.removeAuxiliaryRegionAt(cpp, cpp.mInstance, index);
  }

  /**
   * Removes a localized text line element.
   *
   * @param index Index of the localized text line element to remove.
   */
  public int removeLocalizedTextLine(int index)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.removeLocalizedTextLineAt(cpp, cpp.mInstance, index);
  }

  /**
   * Replaces the auxiliary region element at the given index.
   *
   * @param index Index of the item to be replaced.
   * @param auxiliaryRegion The new auxiliary region element for replacing the old one.
   */
  public int setAuxiliaryRegionElement(int index, AuxiliaryRegionElement auxiliaryRegion, Matrix coordinateTransformationMatrix)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    // The null-to-identity rule is the same as in the add methods, so a replacement without a
    // matrix keeps coordinates as given.
    if(coordinateTransformationMatrix == null)
        coordinateTransformationMatrix = new Matrix();
    float[] src_matrix = new float[9];
    coordinateTransformationMatrix.getValues(src_matrix);
    return cpp.replaceAuxiliaryRegion(cpp, cpp.mInstance, index, auxiliaryRegion, src_matrix);
  }

  /**
   * Replaces the localized text line element at the given index.
   *
   * @param index Index of the item to be replaced.
   * @param localizedTextLine The new localized text line element.
   */
  public int setLocalizedTextLine(int index, LocalizedTextLineElement localizedTextLine, Matrix coordinateTransformationMatrix)
  {
    CppProxy cpp = (CppProxy) cppInstance;
    if(coordinateTransformationMatrix == null)
        coordinateTransformationMatrix = new Matrix();
    float[] src_matrix = new float[9];
    coordinateTransformationMatrix.getValues(src_matrix);
    return cpp.replaceLocalizedTextLine(cpp, cpp.mInstance, index, localizedTextLine, src_matrix);
  }

  @Override
  protected CppProxy getCppProxy(long cppProxy) {
    return CppProxy.lookupInstance(cppProxy);
  }

  /**
   * Package-private: only code in this package can wrap an existing native handle as a unit.
   */
  LocalizedTextLinesUnit(long cppProxy) {
    super(cppProxy);
  }

  public static class CppProxy extends IntermediateResultUnit.CppProxy {

    static int insertAuxiliaryRegion(CppProxy cpp, long cppProxy, AuxiliaryRegionElement auxiliaryRegion, float[] src_matrix) {
      return cpp.nativeAddAuxiliaryRegion(cppProxy, auxiliaryRegion, src_matrix);
    }
    /**
     * The mutating natives are synchronized on the proxy, so adds, removes and replaces on one
     * unit never interleave. The getters are not synchronized and can run while a change is in
     * progress.
     */
    private synchronized native int nativeAddAuxiliaryRegion(long _cppProxy, AuxiliaryRegionElement auxiliaryRegion, float[] src_matrix);

    static int insertLocalizedTextLine(CppProxy cpp, long cppProxy, LocalizedTextLineElement localizedTextLine, float[] src_matrix) {
      return cpp.nativeAddLocalizedTextLine(cppProxy, localizedTextLine, src_matrix);
    }
    private synchronized native int nativeAddLocalizedTextLine(long _cppProxy, LocalizedTextLineElement localizedTextLine, float[] src_matrix);

    static AuxiliaryRegionElement getAuxiliaryRegionAt(CppProxy cpp, long cppProxy, int index) {
      return cpp.nativeGetAuxiliaryRegion(cppProxy, index);
    }
    private native AuxiliaryRegionElement nativeGetAuxiliaryRegion(long _cppProxy, int index);

    static AuxiliaryRegionElement[] readAuxiliaryRegions(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetAuxiliaryRegions(cppProxy);
    }
    private native AuxiliaryRegionElement[] nativeGetAuxiliaryRegions(long _cppProxy);

    static int readAuxiliaryRegionsCount(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetAuxiliaryRegionsCount(cppProxy);
    }
    private native int nativeGetAuxiliaryRegionsCount(long _cppProxy);

    static int readCount(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetCount(cppProxy);
    }
    private native int nativeGetCount(long _cppProxy);

    static LocalizedTextLineElement readLocalizedTextLineAt(CppProxy cpp, long cppProxy, int index) {
      return cpp.nativeGetLocalizedTextLine(cppProxy, index);
    }
    private native LocalizedTextLineElement nativeGetLocalizedTextLine(long _cppProxy, int index);

    static LocalizedTextLineElement[] readLocalizedTextLines(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetLocalizedTextLines(cppProxy);
    }
    private native LocalizedTextLineElement[] nativeGetLocalizedTextLines(long _cppProxy);

    static void clearAuxiliaryRegions(CppProxy cpp, long cppProxy) {
      cpp.nativeRemoveAllAuxiliaryRegions(cppProxy);
    }
    private synchronized native void nativeRemoveAllAuxiliaryRegions(long _cppProxy);

    static void clearLocalizedTextLines(CppProxy cpp, long cppProxy) {
      cpp.nativeRemoveAllLocalizedTextLines(cppProxy);
    }
    private synchronized native void nativeRemoveAllLocalizedTextLines(long _cppProxy);

    static int removeAuxiliaryRegionAt(CppProxy cpp, long cppProxy, int index) {
        return cpp.nativeRemoveAuxiliaryRegion(cppProxy, index);
    }
    private synchronized native int nativeRemoveAuxiliaryRegion(long _cppProxy, int index);

    static int removeLocalizedTextLineAt(CppProxy cpp, long cppProxy, int index) {
        return cpp.nativeRemoveLocalizedTextLine(cppProxy, index);
    }
    private synchronized native int nativeRemoveLocalizedTextLine(long _cppProxy, int index);

    static int replaceAuxiliaryRegion(CppProxy cpp, long cppProxy, int index, AuxiliaryRegionElement auxiliaryRegion, float[] src_matrix) {
      return cpp.nativeSetAuxiliaryRegion(cppProxy, index, auxiliaryRegion, src_matrix);
    }
    private synchronized native int nativeSetAuxiliaryRegion(long _cppProxy, int index, AuxiliaryRegionElement auxiliaryRegion, float[] src_matrix);

    static int replaceLocalizedTextLine(CppProxy cpp, long cppProxy, int index, LocalizedTextLineElement localizedTextLine, float[] src_matrix) {
      return cpp.nativeSetLocalizedTextLine(cppProxy, index, localizedTextLine, src_matrix);
    }
    private synchronized native int nativeSetLocalizedTextLine(long _cppProxy, int index, LocalizedTextLineElement localizedTextLine, float[] src_matrix);

    protected CppProxy(long cppProxy) {
      super(cppProxy);
    }

    /**
     * Public here, while the element proxies keep their lookup private. getCppProxy above uses it
     * to map a handle to this proxy type.
     */
    public static CppProxy lookupInstance(long cppProxy) {
      return (CppProxy) getInstance(cppProxy, CppProxy.class);
    }
  }
}
