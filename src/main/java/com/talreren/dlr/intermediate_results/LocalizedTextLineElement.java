/*
 * Java side of a localized text line element held in native memory. The public constructor creates
 * a new native instance and the private one adopts an existing handle. Each accessor forwards
 * through CppProxy to a native method and caches nothing, so every call reads current native
 * state.
 */
package com.talreren.dlr.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;

public class LocalizedTextLineElement extends RegionObjectElement {
  public LocalizedTextLineElement() {
    // nativeCreateInstance is static, so it can run inside the super call before the object
    // exists.
    super(nativeCreateInstance());
  }

  private LocalizedTextLineElement(long cppProxy) {
    super(cppProxy);
  }

  @Override
  protected CppProxy getCppProxy(long cppProxy) {
    return CppProxy.wrap(cppProxy);
  }

  private static native long nativeCreateInstance();


  public Quadrilateral[] getCharacterQuads() {
    CppProxy cpp = (CppProxy) cppInstance;
    // Each call returns an array newly produced by native code.
    return cpp.readCharacterQuads(cpp, cpp.mInstance);
  }

  public int getRowNumber() {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.readRowNumber(cpp, cpp.mInstance);
  }

  /**
   * Returns the native int status unchanged; the quad is passed through as given.
   */
  public int setLocation(Quadrilateral location) {
    CppProxy cpp = (CppProxy) cppInstance;
    return cpp.applyLocation(cpp, cpp.mInstance, location);
  }
  /**
   * Do not create yourself
   */
  public static class CppProxy extends RegionObjectElement.CppProxy {

    static Quadrilateral[] readCharacterQuads(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetCharacterQuads(cppProxy);
    }

    private native Quadrilateral[] nativeGetCharacterQuads(long _cppProxy);

    static int readRowNumber(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetRowNumber(cppProxy);
    }
    private native int nativeGetRowNumber(long _cppProxy);
    static int applyLocation(CppProxy cpp, long cppProxy, Quadrilateral quad) {
      return cpp.nativeSetLocation(cppProxy, quad);
    }

    private native int nativeSetLocation(long _cppProxy, Quadrilateral quadrilateral);

    static CppProxy wrap(long cppProxy) {
      return lookupInstance(cppProxy);
    }

    protected CppProxy(long cppProxy) {
      super(cppProxy);
    }
    private static CppProxy lookupInstance(long cppProxy) {
      // The cast assumes getInstance returns an object of the requested CppProxy class.
      return (CppProxy) getInstance(cppProxy, CppProxy.class);
    }
  }
}
