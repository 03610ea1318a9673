// Stand-in for the native part of MultiFrameResultCrossFilter (see Engine): its settings for each
// result item type, and what it does with the barcode items of each frame of continuous capture.
// Cross verification passes an item once it is in enough of the last frames; latest overlapping
// adds the items of the last frames that this one lacks; deduplication drops an item already
// given within the forget time.
package engine;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.cvr.CapturedResultFilter;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.utility.CrossVerificationCriteria;
import com.talreren.utility.MultiFrameResultCrossFilter;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

final class CrossFilter {
  final Map<Integer, Boolean> deduplication = new ConcurrentHashMap<>();
  final Map<Integer, Integer> forgetTime = new ConcurrentHashMap<>();
  final Map<Integer, Boolean> crossVerification = new ConcurrentHashMap<>();
  final Map<Integer, int[]> criteria = new ConcurrentHashMap<>();
  final Map<Integer, Boolean> overlapping = new ConcurrentHashMap<>();
  final Map<Integer, Integer> maxOverlappingFrames = new ConcurrentHashMap<>();

  private final Deque<Set<String>> lastFrames = new ArrayDeque<>();
  private final Map<String, CapturedResultItem> lastItems = new HashMap<>();
  private final Map<String, Integer> lastFrameOf = new HashMap<>();
  private final Map<String, Long> given = new HashMap<>();
  private int frame;

  /** The native filter behind a filter object, if it is a MultiFrameResultCrossFilter. */
  static CrossFilter of(CapturedResultFilter filter) {
    if (!(filter instanceof MultiFrameResultCrossFilter)) {
      return null;
    }
    try {
      Field field = MultiFrameResultCrossFilter.class.getDeclaredField("mFilterInstance");
      field.setAccessible(true);
      return Engine.get(field.getLong(filter), CrossFilter.class);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  int[] criteria(int type) {
    return criteria.getOrDefault(type, new int[] {5, 2});
  }

  private static String key(CapturedResultItem item) {
    return item instanceof BarcodeResultItem
        ? ((BarcodeResultItem) item).getFormat() + ":" + ((BarcodeResultItem) item).getText() : null;
  }

  synchronized void apply(List<CapturedResultItem> items) {
    frame++;
    Map<String, CapturedResultItem> now = new LinkedHashMap<>();
    for (CapturedResultItem item : items) {
      if (key(item) != null) {
        now.put(key(item), item);
      }
    }
    lastFrames.addFirst(now.keySet());
    while (lastFrames.size() > 64) {
      lastFrames.removeLast();
    }
    for (Map.Entry<String, CapturedResultItem> entry : now.entrySet()) {
      lastItems.put(entry.getKey(), entry.getValue());
      lastFrameOf.put(entry.getKey(), frame);
    }
    for (Iterator<CapturedResultItem> it = items.iterator(); it.hasNext(); ) {
      CapturedResultItem item = it.next();
      int type = item.getType();
      if (key(item) != null && crossVerification.getOrDefault(type, false)) {
        int[] c = criteria(type);
        int frames = 0;
        int i = 0;
        for (Set<String> keys : lastFrames) {
          if (i++ < c[0] && keys.contains(key(item))) {
            frames++;
          }
        }
        if (frames < c[1]) {
          it.remove();
        }
      }
    }
    for (Map.Entry<String, CapturedResultItem> entry : lastItems.entrySet()) {
      int type = entry.getValue().getType();
      if (overlapping.getOrDefault(type, false) && !now.containsKey(entry.getKey())
          && frame - lastFrameOf.get(entry.getKey()) < maxOverlappingFrames.getOrDefault(type, 5)) {
        items.add(entry.getValue());
      }
    }
    long time = System.currentTimeMillis();
    for (Iterator<CapturedResultItem> it = items.iterator(); it.hasNext(); ) {
      CapturedResultItem item = it.next();
      int type = item.getType();
      if (key(item) != null && deduplication.getOrDefault(type, false)) {
        Long at = given.get(key(item));
        if (at != null && time - at < forgetTime.getOrDefault(type, 3000)) {
          it.remove();
          continue;
        }
        given.put(key(item), time);
      }
    }
  }

  @Implements(value = MultiFrameResultCrossFilter.class, isInAndroidSdk = false)
  public static class ShadowMultiFrameResultCrossFilter {
    private static CrossFilter filter(long instance) {
      CrossFilter filter = Engine.get(instance, CrossFilter.class);
      return filter == null ? new CrossFilter() : filter;
    }

    @Implementation
    protected long nativeCreateFilterInstance(MultiFrameResultCrossFilter jniHandler) {
      return Engine.put(new CrossFilter());
    }

    @Implementation
    protected void nativeDestroyFilterInstance(long filterInstance) {
      Engine.remove(filterInstance);
    }

    @Implementation
    protected void nativeEnableResultDeduplication(long filterInstance, int taskType, boolean enable) {
      filter(filterInstance).deduplication.put(taskType, enable);
    }

    @Implementation
    protected boolean nativeIsResultDeduplicationEnabled(long filterInstance, int taskType) {
      return filter(filterInstance).deduplication.getOrDefault(taskType, false);
    }

    @Implementation
    protected void nativeSetDuplicateForgetTime(long filterInstance, int taskType, int forgetTime) {
      filter(filterInstance).forgetTime.put(taskType, forgetTime);
    }

    @Implementation
    protected int nativeGetDuplicateForgetTime(long filterInstance, int taskType) {
      return filter(filterInstance).forgetTime.getOrDefault(taskType, 3000);
    }

    @Implementation
    protected void nativeEnableResultCrossVerification(long filterInstance, int taskType, boolean enabled) {
      filter(filterInstance).crossVerification.put(taskType, enabled);
    }

    @Implementation
    protected boolean nativeIsResultCrossVerificationEnabled(long filterInstance, int taskType) {
      return filter(filterInstance).crossVerification.getOrDefault(taskType, false);
    }

    @Implementation
    protected void nativeSetResultCrossVerificationCriteria(long filterInstance, int type, int frameWindow,
        int minConsistentFrames) {
      filter(filterInstance).criteria.put(type, new int[] {frameWindow, minConsistentFrames});
    }

    @Implementation
    protected CrossVerificationCriteria nativeGetResultCrossVerificationCriteria(long filterInstance, int type) {
      int[] c = filter(filterInstance).criteria(type);
      return new CrossVerificationCriteria(c[0], c[1]);
    }

    @Implementation
    protected void nativeEnableLatestOverlapping(long filterInstance, int taskType, boolean enabled) {
      filter(filterInstance).overlapping.put(taskType, enabled);
    }

    @Implementation
    protected boolean nativeIsLatestOverlappingEnabled(long filterInstance, int taskType) {
      return filter(filterInstance).overlapping.getOrDefault(taskType, false);
    }

    @Implementation
    protected void nativeSetMaxOverlappingFrames(long filterInstance, int taskType, int maxOverlappingFrames) {
      filter(filterInstance).maxOverlappingFrames.put(taskType, maxOverlappingFrames);
    }

    @Implementation
    protected int nativeGetMaxOverlappingFrames(long filterInstance, int taskType) {
      return filter(filterInstance).maxOverlappingFrames.getOrDefault(taskType, 5);
    }
  }
}
