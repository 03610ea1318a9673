// Stand-in for the capture-vision native library TalrerenCaptureVisionBundleJni, which no registry
// serves. The code's `native` methods stay; under Robolectric the packages that hold them are
// instrumented, and the shadows in this package (listed in src/test/resources/robolectric.properties)
// answer those native methods, and nothing else. This class holds the engine's native objects under
// the handles that the Java side keeps.
package engine;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Engine {
  /** The version that the stand-in gives for the algorithm of each of its modules. */
  public static final String VERSION = "stand-in";

  private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
  private static final AtomicLong lastHandle = new AtomicLong();

  private Engine() {}

  /** Keeps a native object; its handle is never 0. */
  public static long put(Object object) {
    long handle = lastHandle.incrementAndGet();
    objects.put(handle, object);
    return handle;
  }

  /** The native object under the handle if it is of that type, else null. */
  public static <T> T get(long handle, Class<T> type) {
    Object object = objects.get(handle);
    return type.isInstance(object) ? type.cast(object) : null;
  }

  public static void remove(long handle) {
    objects.remove(handle);
  }

  /** Builds the Java side of a native object through its (long) constructor, as JNI does. */
  public static <T> T wrap(Class<T> javaClass, long handle) {
    try {
      Constructor<T> constructor = javaClass.getDeclaredConstructor(long.class);
      constructor.setAccessible(true);
      return constructor.newInstance(handle);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A native result item: its type (1, 2, 4, 8, 16, 32 or 64) and its values by name. */
  public static final class Item {
    public final int type;
    public final Map<String, Object> values = new HashMap<>();

    public Item(int type) {
      this.type = type;
    }
  }
}
