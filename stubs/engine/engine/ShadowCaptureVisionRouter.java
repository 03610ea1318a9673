// Stand-in for the native methods of CaptureVisionRouter (see Engine and RouterEngine).
package engine;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.cvr.CaptureStateListener;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CaptureVisionRouterException;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultFilter;
import com.talreren.cvr.ImageSourceStateListener;
import com.talreren.cvr.SimplifiedCaptureVisionSettings;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CaptureVisionRouter.class, isInAndroidSdk = false)
public class ShadowCaptureVisionRouter {
  private static RouterEngine router(long instance) {
    return Engine.get(instance, RouterEngine.class);
  }

  @Implementation
  protected long nativeCreateInstance() {
    return Engine.put(new RouterEngine());
  }

  @Implementation
  protected long nativeDestroyInstance(long instance) {
    Engine.remove(instance);
    return 0;
  }

  /** The engine has no threads of its own for models to set. */
  @Implementation
  protected static void setGlobalIntraOpNumThreads(int intraOpNum) {}

  @Implementation
  protected void nativeInitSettings(long instance, String templateContent) throws CaptureVisionRouterException {
    router(instance).initSettings(templateContent);
  }

  @Implementation
  protected void nativeInitSettingsFromFile(long instance, String filePath) throws CaptureVisionRouterException {
    String content;
    try {
      content = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new CaptureVisionRouterException(RouterEngine.FILE_NOT_FOUND, "The file " + filePath + " is not found.");
    }
    router(instance).initSettings(content);
  }

  @Implementation
  protected String nativeOutputSettings(long instance, String templateName, boolean includeOthers)
      throws CaptureVisionRouterException {
    return router(instance).outputSettings(templateName, includeOthers);
  }

  @Implementation
  protected void nativeOutputSettingsToFile(long instance, String filePath, String templateName, boolean includeOthers)
      throws CaptureVisionRouterException {
    String settings = router(instance).outputSettings(templateName, includeOthers);
    try {
      Files.write(new File(filePath).toPath(), settings.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new CaptureVisionRouterException(RouterEngine.FILE_WRITE_FAILED, "The file " + filePath + " cannot be written.");
    }
  }

  @Implementation
  protected SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long instance, String templateName)
      throws CaptureVisionRouterException {
    return router(instance).simplifiedSettings(templateName);
  }

  @Implementation
  protected void nativeUpdateSettings(long instance, SimplifiedCaptureVisionSettings settings, String templateName) {
    router(instance).updateSettings(templateName, settings);
  }

  @Implementation
  protected String[] nativeGetTemplateNames(long instance) {
    return router(instance).templateNames();
  }

  /** A template's model (one instance of it), its code specifications and its modules. */
  @Implementation
  protected Object nativeGetDCVResources(long instance, String templateName) {
    try {
      Constructor<?> constructor = Class.forName("com.talreren.cvr.DCVResources")
          .getDeclaredConstructor(String[].class, String[].class, int[].class, int.class);
      constructor.setAccessible(true);
      String[] models = router(instance).models(templateName);
      int[] instances = new int[models.length];
      Arrays.fill(instances, 1);
      return constructor.newInstance(models, router(instance).codeSpecs(templateName), instances,
          router(instance).modules(templateName));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Implementation
  protected IntermediateResultManager nativeGetIntermediateResultManager(long instance) {
    return Engine.wrap(IntermediateResultManager.class, Engine.put(new IntermediateResults.Manager(router(instance))));
  }

  @Implementation
  protected CapturedResult nativeCaptureImageData(long instance, ImageData imageData, String tempName) {
    return router(instance).capture(imageData, tempName);
  }

  @Implementation
  protected CapturedResult nativeCaptureFileBytes(long instance, byte[] fileBytes, String templateName) {
    return router(instance).captureFile(fileBytes, templateName);
  }

  @Implementation
  protected CapturedResult nativeCaptureFile(long instance, String fileName, String templateName) {
    return router(instance).captureFile(fileName, templateName);
  }

  @Implementation
  protected void nativeStartCapture(long instance, boolean isIgnoreCheck, String templateName)
      throws CaptureVisionRouterException {
    router(instance).start(templateName);
  }

  @Implementation
  protected void nativeStopCapture(long instance, boolean clearResults) {
    router(instance).stop();
  }

  @Implementation
  protected void nativeSwitchCapturingTemplate(long instance, String templateName) {
    router(instance).switchTemplate(templateName);
  }

  @Implementation
  protected void nativePauseCapturing(long instance) {
    router(instance).pause();
  }

  @Implementation
  protected void nativeResumeCapturing(long instance) {
    router(instance).resume();
  }

  @Implementation
  protected void nativeSetInput(long instance, ImageSourceAdapter adapter, long addressKeyCRR) {
    router(instance).input = adapter;
  }

  /**
   * The receiver that hands captured results back to the image source: a camera enhancer's camera
   * view draws them (RouterEngine.drawOnCameras).
   */
  @Implementation
  protected long nativeAddCapturedResultReceiverForDCE(long instance, ImageSourceAdapter adapter, long addressKeyCRR) {
    nativeRemoveCapturedResultReceiverForDCE(instance, addressKeyCRR);
    long key = Engine.put(adapter);
    router(instance).cameraReceivers.put(key, adapter);
    return key;
  }

  /** The intermediate results' receiver for the image source; the stand-in keeps only its key. */

  @Implementation
  protected long nativeAddIntermediateResultReceiverForDCE(long instance, ImageSourceAdapter adapter, long addressIRRForDCE) {
    Engine.remove(addressIRRForDCE);
    return Engine.put(adapter);
  }

  @Implementation
  protected void nativeRemoveCapturedResultReceiverForDCE(long instance, long key) {
    router(instance).cameraReceivers.remove(key);
    Engine.remove(key);
  }

  @Implementation
  protected void nativeRemoveIntermediateResultReceiverForDCE(long instance, long key) {
    Engine.remove(key);
  }

  @Implementation
  protected void nativeAddResultReceiver(long instance, long receiverKey) {
    if (!router(instance).dispatchers.contains(receiverKey)) {
      router(instance).dispatchers.add(receiverKey);
    }
  }

  @Implementation
  protected void nativeRemoveResultReceiver(long instance, long receiverKey) {
    router(instance).dispatchers.remove(receiverKey);
  }

  @Implementation
  protected long nativeAddResultFilter(long instance, CapturedResultFilter filter) {
    long key = Engine.put(filter);
    router(instance).filters.put(key, filter);
    return key;
  }

  @Implementation
  protected void nativeRemoveResultFilter(long instance, long key) {
    router(instance).filters.remove(key);
    Engine.remove(key);
  }

  @Implementation
  protected long nativeAddCaptureStateListener(long instance, CaptureStateListener listener) {
    long key = Engine.put(listener);
    router(instance).captureStateListeners.put(key, listener);
    return key;
  }

  @Implementation
  protected void nativeRemoveCaptureStateListener(long instance, long key) {
    router(instance).captureStateListeners.remove(key);
    Engine.remove(key);
  }

  @Implementation
  protected long nativeAddImageSourceStateListener(long instance, ImageSourceStateListener listener) {
    long key = Engine.put(listener);
    router(instance).imageSourceStateListeners.put(key, listener);
    return key;
  }

  @Implementation
  protected void nativeRemoveImageSourceStateListener(long instance, long key) {
    router(instance).imageSourceStateListeners.remove(key);
    Engine.remove(key);
  }
}
