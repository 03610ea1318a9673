// Stand-in for the native part of the resource loaders, NativeResourceLoaderUtil (see Engine): the
// engine keeps the models, dictionaries, confusable and overlapping characters and code-parser
// specifications appended to it, by kind (the asset folder's name) and name.
package engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talreren.cvr.resource_loader.NativeResourceLoaderUtil", isInAndroidSdk = false)
public class ShadowResourceLoaders {
  /** The resources that the engine holds, as "kind/name" in the order appended; one appended twice is listed twice. */
  public static final List<String> appended = new CopyOnWriteArrayList<>();

  static int append(String kind, String name, byte[] buffer) {
    if (name == null || buffer == null) {
      return RouterEngine.INVALID_INPUT;
    }
    appended.add(kind + "/" + name);
    return 0;
  }

  static boolean holds(String kind, String name) {
    return appended.contains(kind + "/" + name);
  }

  @Implementation
  protected static int nativeAppendCaptureModelBuffer(String name, byte[] buffer, int instanceCount) {
    return append("Models", name, buffer);
  }

  @Implementation
  protected static int nativeAppendDictionaryBuffer(String name, byte[] buffer) {
    return append("Dictionaries", name, buffer);
  }

  @Implementation
  protected static int nativeAppendConfusableCharactersBuffer(String name, byte[] buffer) {
    return append("ConfusableChars", name, buffer);
  }

  @Implementation
  protected static int nativeAppendOverlappingCharactersBuffer(String name, byte[] buffer) {
    return append("OverlappingChars", name, buffer);
  }

  @Implementation
  protected static int nativeAppendResourceBuffer(String name, byte[] buffer, int length, String password, int flags) {
    return append("ParserResources", name, buffer);
  }

  @Implementation
  protected static void nativeClearCaptureModelBuffers() {
    appended.removeIf(resource -> resource.startsWith("Models/"));
  }
}
