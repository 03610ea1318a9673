// Stand-in for the native part of OriginalImageResultItem (see Engine): the image that was
// captured.
package engine;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = OriginalImageResultItem.CppProxy.class, isInAndroidSdk = false)
public class ShadowOriginalImageResultItem extends ShadowCapturedResultItem {
  @Implementation
  protected ImageData nativeGetImageData(long nativeRef) {
    return value(nativeRef, "imageData", ImageData.class);
  }
}
