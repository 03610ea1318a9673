// Stand-in for the native part of the intermediate results (see Engine): a router's
// intermediate-result manager, its native receivers, and the units and elements, each a native
// object that holds its values and its lists of items. A unit keeps a copy of each item put in it,
// its coordinates mapped by the matrix that comes with it; an element in a unit is the unit's own.
package engine;

import android.graphics.Matrix;
import android.graphics.Point;
import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Vector4;
import com.talreren.core.intermediate_results.AuxiliaryRegionElement;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.ContoursUnit;
import com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.core.intermediate_results.RegionObjectElement;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.cvr.intermediate_results.IntermediateResultReceiver;
import com.talreren.cvr.intermediate_results.native_irr.NativeResultReceiverController;
import com.talreren.ddn.intermediate_results.CandidateQuadEdgesUnit;
import com.talreren.ddn.intermediate_results.CornersUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageElement;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadElement;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLineElement;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class IntermediateResults {
  /** The answer to an index that the list does not have. */
  public static final int INDEX_OUT_OF_RANGE = -10105;

  private IntermediateResults() {}

  /** A native unit or element: its values and its lists of items, by name. */
  static final class Node {
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<Object>> lists = new HashMap<>();

    List<Object> list(String name) {
      return lists.computeIfAbsent(name, key -> new ArrayList<>());
    }
  }

  /** The native manager of a router: the native receivers added to it, and the router's original images. */
  static final class Manager {
    final RouterEngine router;
    final List<Long> receivers = new CopyOnWriteArrayList<>();

    Manager(RouterEngine router) {
      this.router = router;
    }
  }

  /** A unit of the class as the engine builds one, holding nothing yet. */
  public static <T extends IntermediateResultUnit> T newUnit(Class<T> unitClass) {
    return Engine.wrap(unitClass, Engine.put(new Node()));
  }

  /** The receivers that reach the manager natively, through the native receivers added to it. */
  public static List<IntermediateResultReceiver> receivers(IntermediateResultManager manager) {
    List<IntermediateResultReceiver> receivers = new ArrayList<>();
    for (long handle : Engine.get(field(IntermediateResultManager.class, "mInstance", manager, Long.class), Manager.class).receivers) {
      receivers.addAll(Engine.get(handle, NativeResultReceiverController.class).receivers);
    }
    return receivers;
  }

  private static <T> T field(Class<?> owner, String name, Object object, Class<T> type) {
    try {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      return type.cast(field.get(object));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Node node(long handle) {
    Node node = Engine.get(handle, Node.class);
    if (node == null) {
      throw new IllegalStateException("No native unit or element " + handle);
    }
    return node;
  }

  static Object value(long handle, String name, Object orElse) {
    Node node = node(handle);
    synchronized (node) {
      return node.values.getOrDefault(name, orElse);
    }
  }

  static int put(long handle, String name, Object value) {
    Node node = node(handle);
    synchronized (node) {
      node.values.put(name, value);
    }
    return 0;
  }

  static long create() {
    return Engine.put(new Node());
  }

  /** The unit's copy of an item: a new native element (handle) or a new edge, mapped by the matrix; other items as they are. */
  private static Object copy(Object item, float[] matrix) {
    Matrix map = new Matrix();
    if (matrix != null && matrix.length == 9) {
      map.setValues(matrix);
    }
    if (item instanceof RegionObjectElement) {
      RegionObjectElement.CppProxy proxy = field(RegionObjectElement.class, "cppInstance", item, RegionObjectElement.CppProxy.class);
      Node source = node(proxy.mInstance);
      Node copy = new Node();
      synchronized (source) {
        copy.values.putAll(source.values);
      }
      Object location = copy.values.get("location");
      if (location instanceof Quadrilateral) {
        copy.values.put("location", ((Quadrilateral) location).transformByMatrix(map));
      }
      return Engine.put(copy);
    }
    if (item instanceof Edge) {
      Edge edge = (Edge) item;
      Edge copy = new Edge();
      copy.id = edge.id;
      copy.startPoint = map(map, edge.startPoint);
      copy.endPoint = map(map, edge.endPoint);
      return copy;
    }
    return item;
  }

  private static Point map(Matrix matrix, Point point) {
    if (point == null) {
      return null;
    }
    float[] xy = {point.x, point.y};
    matrix.mapPoints(xy);
    return new Point((int) xy[0], (int) xy[1]);
  }

  /** A stored item as the Java side gets it: an element is built on its native object. */
  private static <T> T java(Object stored, Class<T> type) {
    return stored instanceof Long ? Engine.wrap(type, (Long) stored) : type.cast(stored);
  }

  static int add(long unit, String list, Object item, float[] matrix) {
    if (item == null) {
      return RouterEngine.INVALID_INPUT;
    }
    Node node = node(unit);
    synchronized (node) {
      node.list(list).add(copy(item, matrix));
    }
    return 0;
  }

  static int set(long unit, String list, int index, Object item, float[] matrix) {
    if (item == null) {
      return RouterEngine.INVALID_INPUT;
    }
    Node node = node(unit);
    synchronized (node) {
      List<Object> items = node.list(list);
      if (index < 0 || index >= items.size()) {
        return INDEX_OUT_OF_RANGE;
      }
      items.set(index, copy(item, matrix));
    }
    return 0;
  }

  static int remove(long unit, String list, int index) {
    Node node = node(unit);
    synchronized (node) {
      List<Object> items = node.list(list);
      if (index < 0 || index >= items.size()) {
        return INDEX_OUT_OF_RANGE;
      }
      items.remove(index);
    }
    return 0;
  }

  static void removeAll(long unit, String list) {
    Node node = node(unit);
    synchronized (node) {
      node.list(list).clear();
    }
  }

  static int count(long unit, String list) {
    Node node = node(unit);
    synchronized (node) {
      return node.list(list).size();
    }
  }

  static <T> T get(long unit, String list, int index, Class<T> type) {
    Node node = node(unit);
    Object stored;
    synchronized (node) {
      List<Object> items = node.list(list);
      if (index < 0 || index >= items.size()) {
        return null;
      }
      stored = items.get(index);
    }
    return java(stored, type);
  }

  @SuppressWarnings("unchecked")
  static <T> T[] all(long unit, String list, Class<T> type) {
    Node node = node(unit);
    List<Object> stored;
    synchronized (node) {
      stored = new ArrayList<>(node.list(list));
    }
    T[] items = (T[]) Array.newInstance(type, stored.size());
    for (int i = 0; i < items.length; i++) {
      items[i] = java(stored.get(i), type);
    }
    return items;
  }

  // The manager and its native receivers.

  @Implements(value = IntermediateResultManager.class, isInAndroidSdk = false)
  public static class ShadowIntermediateResultManager {
    @Implementation
    protected void nativeAddResultReceiver(long handle, long irrHandle) {
      List<Long> receivers = Engine.get(handle, Manager.class).receivers;
      if (!receivers.contains(irrHandle)) {
        receivers.add(irrHandle);
      }
    }

    @Implementation
    protected void nativeRemoveResultReceiver(long handle, long irrHandle) {
      Engine.get(handle, Manager.class).receivers.remove(irrHandle);
    }

    /** The original image of a capture, while the router keeps it. */
    @Implementation
    protected ImageData nativeGetOriginalImage(long handle, String imageId) {
      return Engine.get(handle, Manager.class).router.original(imageId);
    }
  }

  @Implements(value = NativeResultReceiverController.class, isInAndroidSdk = false)
  public static class ShadowNativeResultReceiverController {
    @Implementation
    protected static long nativeCreateInstance(NativeResultReceiverController controller) {
      return Engine.put(controller);
    }
  }

  // Units of one image.

  /** The image units' natives are alike for each (a shadow's natives are its own, not inherited). */
  static int setImage(long handle, String name, ImageData imageData) {
    return imageData == null ? RouterEngine.INVALID_INPUT : put(handle, name, imageData);
  }

  @Implements(value = BinaryImageUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowBinaryImageUnit {
    @Implementation
    protected ImageData nativeGetImageData(long nativeRef) {
      return (ImageData) value(nativeRef, "imageData", null);
    }

    @Implementation
    protected int nativeSetImageData(long nativeRef, ImageData imageData) {
      return setImage(nativeRef, "imageData", imageData);
    }
  }

  @Implements(value = ColourImageUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowColourImageUnit {
    @Implementation
    protected ImageData nativeGetImageData(long nativeRef) {
      return (ImageData) value(nativeRef, "imageData", null);
    }

    @Implementation
    protected int nativeSetImageData(long nativeRef, ImageData imageData) {
      return setImage(nativeRef, "imageData", imageData);
    }
  }

  @Implements(value = GrayscaleImageUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowGrayscaleImageUnit {
    @Implementation
    protected ImageData nativeGetImageData(long nativeRef) {
      return (ImageData) value(nativeRef, "imageData", null);
    }

    @Implementation
    protected int nativeSetImageData(long nativeRef, ImageData imageData) {
      return setImage(nativeRef, "imageData", imageData);
    }
  }

  @Implements(value = EnhancedGrayscaleImageUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowEnhancedGrayscaleImageUnit {
    @Implementation
    protected ImageData nativeGetImageData(long nativeRef) {
      return (ImageData) value(nativeRef, "imageData", null);
    }

    @Implementation
    protected int nativeSetImageData(long nativeRef, ImageData imageData) {
      return setImage(nativeRef, "imageData", imageData);
    }
  }

  @Implements(value = ContoursUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowContoursUnit {
    @Implementation
    protected Contour[] nativeGetContours(long nativeRef) {
      return (Contour[]) value(nativeRef, "contours", new Contour[0]);
    }

    @Implementation
    protected int nativeGetCount(long nativeRef) {
      return nativeGetContours(nativeRef).length;
    }

    @Implementation
    protected Vector4[] nativeGetHierarchies(long nativeRef) {
      return (Vector4[]) value(nativeRef, "hierarchies", new Vector4[0]);
    }

    /** Each contour has its hierarchy entry. */
    @Implementation
    protected int nativeSetContours(long nativeRef, Contour[] contours, Vector4[] hierarchies, float[] matrix) {
      if (contours == null || hierarchies == null || contours.length != hierarchies.length) {
        return RouterEngine.INVALID_INPUT;
      }
      put(nativeRef, "hierarchies", hierarchies.clone());
      return put(nativeRef, "contours", contours.clone());
    }
  }

  // Units of a list of items.

  @Implements(value = CandidateQuadEdgesUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowCandidateQuadEdgesUnit {
    @Implementation
    protected int nativeAddCandidateQuadEdge(long instance, Edge edge, float[] matrix) {
      return add(instance, "edges", edge, matrix);
    }

    @Implementation
    protected Edge nativeGetCandidateQuadEdge(long instance, int index) {
      return get(instance, "edges", index, Edge.class);
    }

    @Implementation
    protected Edge[] nativeGetCandidateQuadEdges(long instance) {
      return all(instance, "edges", Edge.class);
    }

    @Implementation
    protected int nativeGetCount(long instance) {
      return count(instance, "edges");
    }

    @Implementation
    protected void nativeRemoveAllCandidateQuadEdges(long instance) {
      removeAll(instance, "edges");
    }

    @Implementation
    protected int nativeRemoveCandidateQuadEdge(long instance, int index) {
      return remove(instance, "edges", index);
    }

    @Implementation
    protected int nativeSetCandidateQuadEdge(long instance, int index, Edge edge, float[] matrix) {
      return set(instance, "edges", index, edge, matrix);
    }
  }

  @Implements(value = CornersUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowCornersUnit {
    @Implementation
    protected int nativeAddCorner(long instance, Corner corner, float[] matrix) {
      return add(instance, "corners", corner, matrix);
    }

    @Implementation
    protected Corner nativeGetCorner(long instance, int index) {
      return get(instance, "corners", index, Corner.class);
    }

    @Implementation
    protected Corner[] nativeGetCorners(long instance) {
      return all(instance, "corners", Corner.class);
    }

    @Implementation
    protected int nativeGetCount(long instance) {
      return count(instance, "corners");
    }

    @Implementation
    protected void nativeRemoveAllCorners(long instance) {
      removeAll(instance, "corners");
    }

    @Implementation
    protected int nativeRemoveCorner(long instance, int index) {
      return remove(instance, "corners", index);
    }

    @Implementation
    protected int nativeSetCorner(long instance, int index, Corner corner, float[] matrix) {
      return set(instance, "corners", index, corner, matrix);
    }
  }

  @Implements(value = DetectedQuadsUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowDetectedQuadsUnit {
    @Implementation
    protected int nativeAddDetectedQuad(long instance, DetectedQuadElement quad, float[] matrix) {
      return add(instance, "quads", quad, matrix);
    }

    @Implementation
    protected DetectedQuadElement nativeGetDetectedQuad(long instance, int index) {
      return get(instance, "quads", index, DetectedQuadElement.class);
    }

    @Implementation
    protected DetectedQuadElement[] nativeGetDetectedQuads(long instance) {
      return all(instance, "quads", DetectedQuadElement.class);
    }

    @Implementation
    protected int nativeGetCount(long instance) {
      return count(instance, "quads");
    }

    @Implementation
    protected void nativeRemoveAllDetectedQuads(long instance) {
      removeAll(instance, "quads");
    }

    @Implementation
    protected int nativeRemoveDetectedQuad(long instance, int index) {
      return remove(instance, "quads", index);
    }

    @Implementation
    protected int nativeSetDetectedQuad(long instance, int index, DetectedQuadElement quad, float[] matrix) {
      return set(instance, "quads", index, quad, matrix);
    }
  }

  /** Its one deskewed image is the only item of its list. */
  @Implements(value = DeskewedImageUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowDeskewedImageUnit {
    @Implementation
    protected DeskewedImageElement nativeGetDeskewedImage(long instance) {
      return get(instance, "image", 0, DeskewedImageElement.class);
    }

    @Implementation
    protected int nativeSetDeskewedImage(long instance, DeskewedImageElement image, float[] matrix) {
      if (image == null) {
        return RouterEngine.INVALID_INPUT;
      }
      removeAll(instance, "image");
      return add(instance, "image", image, matrix);
    }
  }

  @Implements(value = LocalizedTextLinesUnit.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowLocalizedTextLinesUnit {
    @Implementation
    protected int nativeAddLocalizedTextLine(long unit, LocalizedTextLineElement line, float[] matrix) {
      return add(unit, "lines", line, matrix);
    }

    @Implementation
    protected LocalizedTextLineElement nativeGetLocalizedTextLine(long unit, int index) {
      return get(unit, "lines", index, LocalizedTextLineElement.class);
    }

    @Implementation
    protected LocalizedTextLineElement[] nativeGetLocalizedTextLines(long unit) {
      return all(unit, "lines", LocalizedTextLineElement.class);
    }

    @Implementation
    protected int nativeGetCount(long unit) {
      return count(unit, "lines");
    }

    @Implementation
    protected void nativeRemoveAllLocalizedTextLines(long unit) {
      removeAll(unit, "lines");
    }

    @Implementation
    protected int nativeRemoveLocalizedTextLine(long unit, int index) {
      return remove(unit, "lines", index);
    }

    @Implementation
    protected int nativeSetLocalizedTextLine(long unit, int index, LocalizedTextLineElement line, float[] matrix) {
      return set(unit, "lines", index, line, matrix);
    }

    @Implementation
    protected int nativeAddAuxiliaryRegion(long unit, AuxiliaryRegionElement region, float[] matrix) {
      return add(unit, "regions", region, matrix);
    }

    @Implementation
    protected AuxiliaryRegionElement nativeGetAuxiliaryRegion(long unit, int index) {
      return get(unit, "regions", index, AuxiliaryRegionElement.class);
    }

    @Implementation
    protected AuxiliaryRegionElement[] nativeGetAuxiliaryRegions(long unit) {
      return all(unit, "regions", AuxiliaryRegionElement.class);
    }

    @Implementation
    protected int nativeGetAuxiliaryRegionsCount(long unit) {
      return count(unit, "regions");
    }

    @Implementation
    protected void nativeRemoveAllAuxiliaryRegions(long unit) {
      removeAll(unit, "regions");
    }

    @Implementation
    protected int nativeRemoveAuxiliaryRegion(long unit, int index) {
      return remove(unit, "regions", index);
    }

    @Implementation
    protected int nativeSetAuxiliaryRegion(long unit, int index, AuxiliaryRegionElement region, float[] matrix) {
      return set(unit, "regions", index, region, matrix);
    }
  }

  // Elements: each class's create, and its proxy's natives.

  @Implements(value = AuxiliaryRegionElement.class, isInAndroidSdk = false)
  public static class ShadowAuxiliaryRegionElement {
    @Implementation
    protected static long nativeCreateInstance() {
      return create();
    }
  }

  @Implements(value = AuxiliaryRegionElement.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowAuxiliaryRegionElementProxy {
    @Implementation
    protected int nativeGetConfidence(long nativeRef) {
      return (Integer) value(nativeRef, "confidence", 0);
    }

    @Implementation
    protected String nativeGetName(long nativeRef) {
      return (String) value(nativeRef, "name", "");
    }

    @Implementation
    protected void nativeSetConfidence(long nativeRef, int confidence) {
      put(nativeRef, "confidence", confidence);
    }

    @Implementation
    protected int nativeSetLocation(long nativeRef, Quadrilateral location) {
      return location == null ? RouterEngine.INVALID_INPUT : put(nativeRef, "location", new Quadrilateral(location));
    }

    @Implementation
    protected void nativeSetName(long nativeRef, String name) {
      put(nativeRef, "name", name);
    }
  }

  @Implements(value = DeskewedImageElement.class, isInAndroidSdk = false)
  public static class ShadowDeskewedImageElement {
    @Implementation
    protected static long nativeCreateInstance() {
      return create();
    }
  }

  /** The source quadrilateral is the engine's, set where it deskews a document; a new element has none. */
  @Implements(value = DeskewedImageElement.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowDeskewedImageElementProxy {
    @Implementation
    protected Quadrilateral nativeGetSourceDeskewQuad(long instance) {
      return (Quadrilateral) value(instance, "sourceDeskewQuad", null);
    }

    @Implementation
    protected int nativeSetImageData(long instance, ImageData imageData) {
      return setImage(instance, "imageData", imageData);
    }
  }

  @Implements(value = DetectedQuadElement.class, isInAndroidSdk = false)
  public static class ShadowDetectedQuadElement {
    @Implementation
    protected static long nativeCreateInstance() {
      return create();
    }
  }

  /** The confidence is the engine's, set where it detects a document; a new element has 0. */
  @Implements(value = DetectedQuadElement.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowDetectedQuadElementProxy {
    @Implementation
    protected int nativeGetConfidenceAsDocumentBoundary(long instance) {
      return (Integer) value(instance, "confidence", 0);
    }

    @Implementation
    protected int nativeSetLocation(long instance, Quadrilateral quad) {
      return quad == null ? RouterEngine.INVALID_INPUT : put(instance, "location", new Quadrilateral(quad));
    }
  }

  @Implements(value = LocalizedTextLineElement.class, isInAndroidSdk = false)
  public static class ShadowLocalizedTextLineElement {
    @Implementation
    protected static long nativeCreateInstance() {
      return create();
    }
  }

  /** The character quadrilaterals and row are the engine's, set where it localizes text; a new element has none. */
  @Implements(value = LocalizedTextLineElement.CppProxy.class, isInAndroidSdk = false)
  public static class ShadowLocalizedTextLineElementProxy {
    @Implementation
    protected Quadrilateral[] nativeGetCharacterQuads(long instance) {
      return (Quadrilateral[]) value(instance, "characterQuads", new Quadrilateral[0]);
    }

    @Implementation
    protected int nativeGetRowNumber(long instance) {
      return (Integer) value(instance, "rowNumber", 0);
    }

    @Implementation
    protected int nativeSetLocation(long instance, Quadrilateral quad) {
      return quad == null ? RouterEngine.INVALID_INPUT : put(instance, "location", new Quadrilateral(quad));
    }
  }
}
