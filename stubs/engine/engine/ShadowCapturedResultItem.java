// Stand-in for the native part of CapturedResultItem (see Engine).
package engine;

import com.talreren.core.basic_structures.CapturedResultItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The shadows of the item classes' proxies extend this one, as their proxies extend its class. */
@Implements(value = CapturedResultItem.CppProxy.class, isInAndroidSdk = false)
public class ShadowCapturedResultItem {
  @Implementation
  protected int nativeGetType(long nativeRef) {
    Engine.Item item = Engine.get(nativeRef, Engine.Item.class);
    return item == null ? 0 : item.type;
  }

  /** The item's value under the name, or null. */
  static <T> T value(long nativeRef, String name, Class<T> type) {
    Engine.Item item = Engine.get(nativeRef, Engine.Item.class);
    Object value = item == null ? null : item.values.get(name);
    return type.isInstance(value) ? type.cast(value) : null;
  }
}
