// Stand-in for the native part of CameraEnhancerAlgorithm (see Engine): the enhancer's frame
// analysis. Its licence check refuses, as the licence server does, so the enhanced features that
// rest on it never run; what runs without a licence answers plainly.
package engine;

import com.talreren.core.basic_structures.ImageData;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talreren.dce.CameraEnhancerAlgorithm", isInAndroidSdk = false)
public class ShadowCameraEnhancerAlgorithm {
  /** The engine's answer to a check without a valid licence. */
  static final int NO_LICENSE = -20000;

  @Implementation
  protected static String nativeGetVersion() {
    return Engine.VERSION;
  }

  @Implementation
  protected int checkLicense() {
    return NO_LICENSE;
  }

  /** The mean difference between horizontally neighbouring luma bytes (format 3, NV21). */
  @Implementation
  protected float computeClarity(ImageData imageData) {
    if (imageData.bytes == null || imageData.width < 2 || imageData.height < 1) {
      return 0;
    }
    long sum = 0;
    for (int y = 0; y < imageData.height; y++) {
      int row = y * imageData.stride;
      for (int x = 1; x < imageData.width; x++) {
        sum += Math.abs((imageData.bytes[row + x] & 0xFF) - (imageData.bytes[row + x - 1] & 0xFF));
      }
    }
    return (float) sum / ((long) (imageData.width - 1) * imageData.height);
  }

  /** 0 for a JSON object, -10030 for anything else. */
  @Implementation
  protected int applySettings(String settingsJson) {
    try {
      new JSONObject(settingsJson);
      return 0;
    } catch (JSONException | NullPointerException e) {
      return -10030;
    }
  }
}
