// Stand-in for the native version of each module (see Engine): the stand-in's own version.
package engine;

import com.talreren.cvr.CaptureVisionRouterModule;
import com.talreren.dbr.BarcodeReaderModule;
import com.talreren.dcp.CodeParserModule;
import com.talreren.dcp.dedicator.CodeParserDedicatorModule;
import com.talreren.ddn.DocumentNormalizerModule;
import com.talreren.dip.ImageProcessingModule;
import com.talreren.dlr.LabelRecognizerModule;
import com.talreren.utility.UtilityModule;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowModuleVersions {
  private ShadowModuleVersions() {}

  @Implements(value = CaptureVisionRouterModule.class, isInAndroidSdk = false)
  public static class Router {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = BarcodeReaderModule.class, isInAndroidSdk = false)
  public static class BarcodeReader {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = LabelRecognizerModule.class, isInAndroidSdk = false)
  public static class LabelRecognizer {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = DocumentNormalizerModule.class, isInAndroidSdk = false)
  public static class DocumentNormalizer {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = CodeParserModule.class, isInAndroidSdk = false)
  public static class CodeParser {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = CodeParserDedicatorModule.class, isInAndroidSdk = false)
  public static class CodeParserDedicator {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = ImageProcessingModule.class, isInAndroidSdk = false)
  public static class ImageProcessing {
    @Implementation
    protected static String nativeGetVersion() {
      return Engine.VERSION;
    }
  }

  @Implements(value = UtilityModule.class, isInAndroidSdk = false)
  public static class Utility {
    @Implementation
    protected static String nativeModuleGetVersion() {
      return Engine.VERSION;
    }
  }
}
