// Stand-in for the native part of LicenseManager (see Engine): the license server, which is not
// here. It refuses every key (-20000), and its answer reaches the listener at once.
package engine;

import com.talreren.core.basic_structures.CompletionListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talreren.license.LicenseManager", isInAndroidSdk = false)
public class ShadowLicenseManager {
  @Implementation
  protected static void nativeInitLicense(String license, String deviceFriendlyName, CompletionListener listener) {
    listener.onFailure(ShadowCameraEnhancerAlgorithm.NO_LICENSE, "The license server refused the license key"
        + (deviceFriendlyName == null ? "." : " for the device " + deviceFriendlyName + "."));
  }
}
