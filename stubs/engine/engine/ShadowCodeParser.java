// Stand-in for the native methods of CodeParser (see Engine). It knows the code types of the
// specifications appended to it (a specification is named after its code type). No served package
// parses these codes, so a code of a known type gives an item of that type with no fields; a code
// of another type, or no code, gives no item.
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talreren.dcp.CodeParser;
import com.talreren.dcp.ParsedResultItem;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CodeParser.class, isInAndroidSdk = false)
public class ShadowCodeParser {
  /** The parser's settings as initSettings or initSettingsFromFile gave them; null for its defaults. */
  public volatile String settings;

  @Implementation
  protected static void nativeAppendResourceBuffer(String name, byte[] buffer, int length, String password, int flags) {
    ShadowResourceLoaders.append("ParserResources", name, buffer);
  }

  @Implementation
  protected long nativeCreateCodeParser() {
    return Engine.put(this);
  }

  @Implementation
  protected long nativeDestroyCodeParser(long instance) {
    Engine.remove(instance);
    return 0;
  }

  @Implementation
  protected ParsedResultItem nativeParse(long instance, byte[] data, String codeType) {
    if (data == null || data.length == 0 || !ShadowResourceLoaders.holds("ParserResources", codeType)) {
      return null;
    }
    JsonObject json = new JsonObject();
    json.addProperty("CodeType", codeType);
    json.add("ResultInfo", new JsonArray());
    Engine.Item item = new Engine.Item(32);
    item.values.put("codeType", codeType);
    item.values.put("json", json.toString());
    return Engine.wrap(ParsedResultItem.class, Engine.put(item));
  }

  @Implementation
  protected void nativeInitSettings(long instance, String settings) {
    this.settings = settings;
  }

  /** A file that cannot be read leaves the settings as they are. */
  @Implementation
  protected void nativeInitSettingsFromFile(long instance, String filePath) {
    try {
      settings = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      // The Java side has no error path for it.
    }
  }

  @Implementation
  protected void nativeResetSettings(long instance) {
    settings = null;
  }
}
