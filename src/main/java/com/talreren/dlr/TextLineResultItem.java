/*
 * Exposes one recognized text line whose data lives in a native object reached through CppProxy.
 * Each getter reads its value from native code on the first call and stores it in a transient
 * field, so later calls skip the native read. CppProxy's static read helpers forward the native
 * handle to private native methods, and wrap resolves a handle to a proxy through getInstance. The
 * cache fields are transient, so Java serialization leaves them out.
 */
package com.talreren.dlr;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * @brief The TextLineResultItem interface details a text line recognition result.
 */
public class TextLineResultItem extends CapturedResultItem {
  /**
   * @brief Gets character recognition details.
   *
   * @returns Returns character details.
   */
  public CharacterResult[] getCharacterResults() {
    // Null marks the value as not yet read; if native code itself returns null, nothing is cached
    // and the next call reads again.
    if (this.characterResults != null)
      return this.characterResults;
    // The cast holds because getCppProxy in this class supplies proxies of this nested CppProxy
    // type.
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.characterResults = cpp.readCharacterResults(cpp, cpp.mInstance);
  }
  private transient CharacterResult[] characterResults;

  /**
   * @brief Gets the confidence of the recognized text line.
   *
   * @returns The confidence.
   */
  public int getConfidence() {
    // -1 marks the value as not yet read, so a native confidence of exactly -1 is never cached and
    // is re-read on every call.
    if (this.confidence != -1)
      return this.confidence;
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.confidence = cpp.readConfidence(cpp, cpp.mInstance);
  }
  private transient int confidence = -1;

  /**
   * @brief Gets the label location.
   *
   * @returns The label location.
   */
  public Quadrilateral getLocation() {
    // The cached Quadrilateral is the same object on every call, so changes a caller makes to it
    // appear in later results.
    if (this.location != null)
      return this.location;
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.location = cpp.readLocation(cpp, cpp.mInstance);
  }
  private transient Quadrilateral location;

  /**
   * @brief Gets the raw recognized string.
   *
   * @returns Returns a raw string.
   */
  public String getRawText() {
    if (this.rawText != null)
      return this.rawText;
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.rawText = cpp.readRawText(cpp, cpp.mInstance);
  }
  private transient String rawText;

  /**
   * @brief Gets the label specification name.
   *
   * @returns The label specification name.
   */
  public String getSpecificationName() {
    if (this.specificationName != null)
      return this.specificationName;
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.specificationName = cpp.readSpecificationName(cpp, cpp.mInstance);
  }
  private transient String specificationName;

  /**
   * @brief Gets the text recognized in the label.
   *
   * @returns The text recognized in the label.
   */
  public String getText() {
    if (this.text != null)
      return this.text;
    TextLineResultItem.CppProxy cpp = (TextLineResultItem.CppProxy) cppInstance;
    return this.text = cpp.readText(cpp, cpp.mInstance);
  }
  private transient String text;

  protected TextLineResultItem() {
  }

  @Override
  protected CppProxy getCppProxy(long cppProxy) {
    // Returns this subclass's proxy type, which the casts in the getters depend on.
    return TextLineResultItem.CppProxy.wrap(cppProxy);
  }

  protected TextLineResultItem(long cppProxy) {
    super(cppProxy);
  }

  public static class CppProxy extends CapturedResultItem.CppProxy {

    /**
     * The helpers take the proxy and its handle separately and pass the handle on as the native
     * call's argument.
     */
    static CharacterResult[] readCharacterResults(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetCharacterResults(cppProxy);
    }

    static int readConfidence(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetConfidence(cppProxy);
    }

    static Quadrilateral readLocation(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetLocation(cppProxy);
    }

    static String readRawText(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetRawText(cppProxy);
    }

    static String readSpecificationName(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetSpecificationName(cppProxy);
    }

    static String readText(CppProxy cpp, long cppProxy) {
      return cpp.nativeGetText(cppProxy);
    }

    static CppProxy wrap(long cppProxy) {
      return lookupInstance(cppProxy);
    }

    protected CppProxy(long cppProxy) {
      super(cppProxy);
    }
    private static CppProxy lookupInstance(long cppProxy) {
      // The cast assumes getInstance returns an object of the class it is given.
      return (CppProxy) getInstance(cppProxy, CppProxy.class);
    }

    private native CharacterResult[] nativeGetCharacterResults(long _cppProxy);
    private native int nativeGetConfidence(long _cppProxy);
    private native Quadrilateral nativeGetLocation(long _cppProxy);
    private native String nativeGetRawText(long _cppProxy);
    private native String nativeGetSpecificationName(long _cppProxy);
    private native String nativeGetText(long _cppProxy);
  }
}
