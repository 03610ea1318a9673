// Stand-in for the native part of ParsedResultItem (see Engine). A parsed item holds its code type
// and its JSON (values "codeType" and "json"); a field that the JSON lacks has no value.
package engine;

import com.talreren.dcp.ParsedResultItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ParsedResultItem.CppProxy.class, isInAndroidSdk = false)
public class ShadowParsedResultItem extends ShadowCapturedResultItem {
  @Implementation
  protected String nativeGetCodeType(long cppInstance) {
    return value(cppInstance, "codeType", String.class);
  }

  @Implementation
  protected String nativeGetJsonString(long cppInstance) {
    return value(cppInstance, "json", String.class);
  }

  @Implementation
  protected String nativeGetFieldValue(long cppInstance, String parsedName) {
    return null;
  }

  @Implementation
  protected String nativeGetFieldRawValue(long cppInstance, String parsedName) {
    return null;
  }
}
