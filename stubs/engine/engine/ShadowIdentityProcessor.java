// Stand-in for the native methods of IdentityProcessor (see Engine). No served package finds the
// portrait on an identity document, so it finds none (null).
package engine;

import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.diu.IdentityProcessor;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = IdentityProcessor.class, isInAndroidSdk = false)
public class ShadowIdentityProcessor {
  @Implementation
  protected long nativeCreateInstance() {
    return Engine.put(new Object());
  }

  @Implementation
  protected void nativeDestroyInstance(long nativePtr) {
    Engine.remove(nativePtr);
  }

  @Implementation
  protected int[] nativeFindPortraitZone(long nativePtr, ScaledColourImageUnit scaledColourImageUnit,
      LocalizedTextLinesUnit localizedTextLinesUnit, RecognizedTextLinesUnit recognizedTextLinesUnit,
      DetectedQuadsUnit detectedQuadsUnit, DeskewedImageUnit deskewedImageUnit) {
    return null;
  }
}
