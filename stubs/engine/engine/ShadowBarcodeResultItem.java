// Stand-in for the native part of BarcodeResultItem (see Engine): the values that the barcode
// reading (ZXing) gave the item.
package engine;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.BarcodeDetails;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.ECISegment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BarcodeResultItem.CppProxy.class, isInAndroidSdk = false)
public class ShadowBarcodeResultItem extends ShadowCapturedResultItem {
  private static int number(long ref, String name) {
    Integer value = value(ref, name, Integer.class);
    return value == null ? 0 : value;
  }

  @Implementation
  protected int nativeGetAngle(long mInstance) {
    return number(mInstance, "angle");
  }

  @Implementation
  protected byte[] nativeGetBytes(long mInstance) {
    return value(mInstance, "bytes", byte[].class);
  }

  @Implementation
  protected int nativeGetConfidence(long mInstance) {
    return number(mInstance, "confidence");
  }

  /** ZXing gives no symbology details. */
  @Implementation
  protected BarcodeDetails nativeGetDetails(long mInstance) {
    return null;
  }

  @Implementation
  protected ECISegment[] nativeGetECISegments(long mInstance) {
    return new ECISegment[0];
  }

  @Implementation
  protected long nativeGetFormat(long mInstance) {
    Long format = value(mInstance, "format", Long.class);
    return format == null ? 0 : format;
  }

  @Implementation
  protected String nativeGetFormatString(long mInstance) {
    return value(mInstance, "formatString", String.class);
  }

  @Implementation
  protected Quadrilateral nativeGetLocation(long mInstance) {
    return value(mInstance, "location", Quadrilateral.class);
  }

  /** ZXing does not give the module size. */
  @Implementation
  protected int nativeGetModuleSize(long mInstance) {
    return 0;
  }

  @Implementation
  protected String nativeGetText(long mInstance) {
    return value(mInstance, "text", String.class);
  }

  @Implementation
  protected boolean nativeIsDPM(long mInstance) {
    return false;
  }

  @Implementation
  protected boolean nativeIsMirrored(long mInstance) {
    return false;
  }
}
