// Stand-in for the native part of CaptureVisionRouter (see Engine): a router's templates and their
// settings, single capture, and continuous capture from the image source that setInput gave, with
// its receivers, filters and listeners.
//
// A template file is {"templates": [{"name": ..., <simplified settings>}, ...]}, each template
// holding the JSON of SimplifiedCaptureVisionSettings under its name. A template with
// barcodeSettings reads barcodes (ZXing); labelSettings (text lines) and documentSettings
// (documents) are done by no served package, so they give no items. The resources that a template
// needs are its labelSettings.characterModelName (a model) and its codeSpecifications (a list of
// code-parser specifications).
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.cvr.CaptureStateListener;
import com.talreren.cvr.CaptureVisionRouterException;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultFilter;
import com.talreren.cvr.ImageSourceStateListener;
import com.talreren.cvr.SimplifiedCaptureVisionSettings;
import com.talreren.cvr.native_crr.ResultDispatcher;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dce.CameraEnhancer;
import com.talreren.dce.CameraView;
import com.talreren.ddn.DetectedQuadResultItem;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;
import com.talreren.dlr.TextLineResultItem;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public final class RouterEngine {
  /** The stand-in's error codes; -10005 (a file not found) is the one that the Java code names. */
  public static final int FILE_NOT_FOUND = -10005;
  public static final int INVALID_INPUT = -10038;
  public static final int ALREADY_CAPTURING = -10062;
  public static final int TEMPLATE_NOT_FOUND = -10101;
  public static final int INVALID_TEMPLATE_FILE = -10102;
  public static final int NO_INPUT = -10103;
  public static final int FILE_WRITE_FAILED = -10104;

  /** The capture states that CaptureStateListeners are told. */
  public static final int CAPTURE_STOPPED = 0;
  public static final int CAPTURE_STARTED = 1;
  public static final int CAPTURE_PAUSED = 2;
  public static final int CAPTURE_RESUMED = 3;
  /** The image source states that ImageSourceStateListeners are told. */
  public static final int SOURCE_BUFFER_EMPTY = 0;
  public static final int SOURCE_EXHAUSTED = 1;

  /** When not 0, the next start fails with this code, once, as a device's engine can. */
  public static volatile int nextStartError;

  /** How many of the last captured images the router keeps for getOriginalImage. */
  public static final int ORIGINALS_KEPT = 8;

  private final Map<String, JsonObject> templates = new LinkedHashMap<>();
  private final Map<String, ImageData> originals = Collections.synchronizedMap(
      new LinkedHashMap<String, ImageData>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ImageData> eldest) {
          return size() > ORIGINALS_KEPT;
        }
      });
  volatile ImageSourceAdapter input;
  final List<Long> dispatchers = new CopyOnWriteArrayList<>();
  /** The image sources that receive the captured results back, by their receivers' keys. */
  final Map<Long, ImageSourceAdapter> cameraReceivers = new ConcurrentHashMap<>();
  final Map<Long, CapturedResultFilter> filters = new ConcurrentHashMap<>();
  final Map<Long, CaptureStateListener> captureStateListeners = new ConcurrentHashMap<>();
  final Map<Long, ImageSourceStateListener> imageSourceStateListeners = new ConcurrentHashMap<>();
  private Thread loop;
  private volatile boolean stopping;
  private volatile boolean paused;
  private volatile String template;

  // Templates and settings.

  synchronized void initSettings(String json) throws CaptureVisionRouterException {
    Map<String, JsonObject> read = new LinkedHashMap<>();
    try {
      JsonArray list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("templates");
      for (JsonElement element : list) {
        JsonObject template = element.getAsJsonObject();
        read.put(template.get("name").getAsString(), template);
      }
    } catch (JsonParseException | IllegalStateException | NullPointerException | ClassCastException e) {
      throw new CaptureVisionRouterException(INVALID_TEMPLATE_FILE, "The template file is invalid: " + e.getMessage());
    }
    templates.clear();
    templates.putAll(read);
  }

  synchronized String[] templateNames() {
    return templates.keySet().toArray(new String[0]);
  }

  synchronized JsonObject template(String name) throws CaptureVisionRouterException {
    JsonObject template = name == null ? null : templates.get(name);
    if (template == null) {
      throw new CaptureVisionRouterException(TEMPLATE_NOT_FOUND, "The template " + name + " is not found.");
    }
    return template;
  }

  /** The template file of one template; with defaults, every setting, as the simplified settings hold them. */
  String outputSettings(String name, boolean includeDefaults) throws CaptureVisionRouterException {
    JsonObject template = template(name);
    if (includeDefaults) {
      template = named(name, JsonParser.parseString(simplifiedSettings(name).toJson()).getAsJsonObject());
    }
    JsonArray list = new JsonArray();
    list.add(template);
    JsonObject file = new JsonObject();
    file.add("templates", list);
    return file.toString();
  }

  SimplifiedCaptureVisionSettings simplifiedSettings(String name) throws CaptureVisionRouterException {
    return SimplifiedCaptureVisionSettings.fromJson(template(name).toString());
  }

  synchronized void updateSettings(String name, SimplifiedCaptureVisionSettings settings) {
    if (templates.containsKey(name)) {
      templates.put(name, named(name, JsonParser.parseString(settings.toJson()).getAsJsonObject()));
    }
  }

  private static JsonObject named(String name, JsonObject settings) {
    JsonObject template = new JsonObject();
    template.addProperty("name", name);
    for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
      template.add(entry.getKey(), entry.getValue());
    }
    return template;
  }

  private static JsonObject section(JsonObject template, String name) {
    JsonElement section = template.get(name);
    return section != null && section.isJsonObject() ? section.getAsJsonObject() : null;
  }

  /** Bits 1 barcodes, 2 text lines, 4 documents, 8 code parsing, as DCVResources reads them. */
  int modules(String name) {
    JsonObject template = known(name);
    if (template == null) {
      return 0;
    }
    return (section(template, "barcodeSettings") != null ? 1 : 0)
        | (section(template, "labelSettings") != null ? 2 : 0)
        | (section(template, "documentSettings") != null ? 4 : 0)
        | (template.has("codeSpecifications") ? 8 : 0);
  }

  /** The model that a template's text lines are read with: labelSettings.characterModelName. */
  String[] models(String name) {
    JsonObject template = known(name);
    JsonObject labels = template == null ? null : section(template, "labelSettings");
    JsonElement model = labels == null ? null : labels.get("characterModelName");
    return model != null && model.isJsonPrimitive() && !model.getAsString().isEmpty()
        ? new String[] {model.getAsString()} : new String[0];
  }

  /** The code-parser specifications that a template names under codeSpecifications. */
  String[] codeSpecs(String name) {
    JsonObject template = known(name);
    JsonElement specs = template == null ? null : template.get("codeSpecifications");
    List<String> names = new ArrayList<>();
    if (specs != null && specs.isJsonArray()) {
      for (JsonElement spec : specs.getAsJsonArray()) {
        names.add(spec.getAsString());
      }
    }
    return names.toArray(new String[0]);
  }

  private synchronized JsonObject known(String name) {
    return name == null ? null : templates.get(name);
  }

  // Capture.

  /** Captures one image (a null image is an invalid input) with a template; errors are in the result. */
  CapturedResult capture(ImageData image, String name) {
    JsonObject template;
    try {
      template = template(name);
    } catch (CaptureVisionRouterException e) {
      return result(null, null, new CapturedResultItem[0], e.errorCode, e.getMessage());
    }
    if (image == null) {
      return result(null, null, new CapturedResultItem[0], INVALID_INPUT, "The input image is invalid.");
    }
    List<CapturedResultItem> items = new ArrayList<>();
    JsonElement original = template.get("outputOriginalImage");
    if (original != null && original.isJsonPrimitive() && original.getAsBoolean()) {
      Engine.Item item = new Engine.Item(1);
      item.values.put("imageData", image);
      items.add(Engine.wrap(OriginalImageResultItem.class, Engine.put(item)));
    }
    JsonObject barcodes = section(template, "barcodeSettings");
    if (barcodes != null) {
      int expected = barcodes.has("expectedBarcodesCount") ? barcodes.get("expectedBarcodesCount").getAsInt() : 0;
      long formatIds = barcodes.has("barcodeFormatIds") ? barcodes.get("barcodeFormatIds").getAsLong() : 0;
      for (Engine.Item item : Images.readBarcodes(image, expected, formatIds)) {
        items.add(Engine.wrap(BarcodeResultItem.class, Engine.put(item)));
      }
    }
    String hashId = hashId(image);
    originals.put(hashId, image);
    return result(hashId, image.imageTag, items.toArray(new CapturedResultItem[0]), 0, "");
  }

  /** A captured image by its hash id, while it is among the last ORIGINALS_KEPT captured. */
  ImageData original(String hashId) {
    return hashId == null ? null : originals.get(hashId);
  }

  CapturedResult captureFile(Object file, String name) {
    if (file instanceof String && !new java.io.File((String) file).isFile()) {
      return result(null, null, new CapturedResultItem[0], FILE_NOT_FOUND, "The file " + file + " is not found.");
    }
    return capture(Images.decode(file), name);
  }

  private static CapturedResult result(String hashId, ImageTag tag, CapturedResultItem[] items, int code, String message) {
    try {
      Constructor<CapturedResult> constructor = CapturedResult.class.getDeclaredConstructor(String.class,
          ImageTag.class, CapturedResultItem[].class, float[].class, int.class, String.class);
      constructor.setAccessible(true);
      return constructor.newInstance(hashId, tag, items, null, code, message);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hashId(ImageData image) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(image.bytes == null ? new byte[0] : image.bytes);
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  // Continuous capture.

  synchronized void start(String name) throws CaptureVisionRouterException {
    int error = nextStartError;
    if (error != 0) {
      nextStartError = 0;
      throw new CaptureVisionRouterException(error, "The engine could not start capturing.");
    }
    template(name);
    if (input == null) {
      throw new CaptureVisionRouterException(NO_INPUT, "No image source is set.");
    }
    if (loop != null && loop.isAlive()) {
      throw new CaptureVisionRouterException(ALREADY_CAPTURING, "Capturing has already started.");
    }
    stopping = false;
    paused = false;
    template = name;
    loop = new Thread(this::run, "capture-vision-router");
    loop.setDaemon(true);
    loop.start();
    tellCaptureState(CAPTURE_STARTED);
  }

  /** Ends the capture loop; waits for it unless a callback on the loop itself asks. */
  void stop() {
    Thread running;
    synchronized (this) {
      running = loop;
      loop = null;
      stopping = true;
    }
    if (running == null) {
      return;
    }
    if (running != Thread.currentThread()) {
      try {
        running.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    tellCaptureState(CAPTURE_STOPPED);
  }

  void pause() {
    paused = true;
    tellCaptureState(CAPTURE_PAUSED);
  }

  void resume() {
    paused = false;
    tellCaptureState(CAPTURE_RESUMED);
  }

  synchronized void switchTemplate(String name) {
    if (templates.containsKey(name)) {
      template = name;
    }
  }

  private void tellCaptureState(int state) {
    for (CaptureStateListener listener : captureStateListeners.values()) {
      listener.onCaptureStateChanged(state);
    }
  }

  private void run() {
    int sourceState = -1;
    while (!stopping) {
      ImageSourceAdapter source = input;
      ImageData image = paused || source == null ? null : next(source);
      if (image == null) {
        int state = source != null && source.hasNextImageToFetch() ? SOURCE_BUFFER_EMPTY : SOURCE_EXHAUSTED;
        if (!paused && state != sourceState) {
          sourceState = state;
          for (ImageSourceStateListener listener : imageSourceStateListeners.values()) {
            listener.onImageSourceStateReceived(state);
          }
        }
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(5));
        continue;
      }
      sourceState = -1;
      CapturedResult result = capture(image, template);
      drawOnCameras(result);
      if (result.getErrorCode() == 0) {
        result = filter(result);
      }
      dispatch(result);
    }
  }

  /**
   * Draws a captured result, as the camera saw it (before the filters), on the camera view of each
   * camera enhancer that receives the router's results: the barcodes on layer 2, labelled
   * FORMAT_DBR_Separator_TEXT, the detected quads on layer 1 and the text lines on layer 3, each
   * layer that the template's modules fill; a result without such items clears the layer.
   */
  private void drawOnCameras(CapturedResult result) {
    int modules = modules(template);
    for (ImageSourceAdapter receiver : cameraReceivers.values()) {
      CameraView view = receiver instanceof CameraEnhancer ? ((CameraEnhancer) receiver).getCameraView() : null;
      if (view == null) {
        continue;
      }
      if ((modules & 1) != 0) {
        DecodedBarcodesResult barcodes = result.getDecodedBarcodesResult();
        BarcodeResultItem[] items = barcodes == null ? new BarcodeResultItem[0] : barcodes.getItems();
        Quadrilateral[] quads = new Quadrilateral[items.length];
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
          quads[i] = items[i].getLocation();
          labels[i] = items[i].getFormatString() + "_DBR_Separator_" + items[i].getText();
        }
        draw(view, quads, 2, labels);
      }
      if ((modules & 2) != 0) {
        RecognizedTextLinesResult lines = result.getRecognizedTextLinesResult();
        TextLineResultItem[] items = lines == null ? new TextLineResultItem[0] : lines.getItems();
        Quadrilateral[] quads = new Quadrilateral[items.length];
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
          quads[i] = items[i].getLocation();
          labels[i] = items[i].getText();
        }
        draw(view, quads, 3, labels);
      }
      if ((modules & 4) != 0) {
        ProcessedDocumentResult documents = result.getProcessedDocumentResult();
        DetectedQuadResultItem[] items = documents == null ? new DetectedQuadResultItem[0] : documents.getDetectedQuadResultItems();
        Quadrilateral[] quads = new Quadrilateral[items.length];
        for (int i = 0; i < items.length; i++) {
          quads[i] = items[i].getLocation();
        }
        draw(view, quads, 1, null);
      }
    }
  }

  /** CameraView.drawCvrResult, which is package-private: the engine reaches it as native code does. */
  private static void draw(CameraView view, Quadrilateral[] quads, int layerId, String[] labels) {
    try {
      Method draw = CameraView.class.getDeclaredMethod("drawCvrResult", Quadrilateral[].class, int.class, String[].class);
      draw.setAccessible(true);
      draw.invoke(view, quads, layerId, labels);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The next image of a native source (a fetcher) from the stand-in, else from the adapter's buffer. */
  private static ImageData next(ImageSourceAdapter source) {
    Fetcher fetcher = Engine.get(handle(source), Fetcher.class);
    return fetcher != null ? fetcher.next() : source.getImage();
  }

  static long handle(ImageSourceAdapter source) {
    try {
      Field field = ImageSourceAdapter.class.getDeclaredField("mISAInstance");
      field.setAccessible(true);
      return field.getLong(source);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Native filters (MultiFrameResultCrossFilter) drop or add barcodes; each filter then sees the result. */
  private CapturedResult filter(CapturedResult result) {
    List<CapturedResultItem> items = new ArrayList<>(java.util.Arrays.asList(result.getItems()));
    for (CapturedResultFilter filter : filters.values()) {
      CrossFilter cross = CrossFilter.of(filter);
      if (cross != null) {
        cross.apply(items);
      }
    }
    CapturedResult filtered = result(result.getOriginalImageHashId(), result.getOriginalImageTag(),
        items.toArray(new CapturedResultItem[0]), 0, "");
    for (CapturedResultFilter filter : filters.values()) {
      OriginalImageResultItem original = original(filtered);
      if (original != null) {
        filter.onOriginalImageResultReceived(original);
      }
      DecodedBarcodesResult barcodes = filtered.getDecodedBarcodesResult();
      if (barcodes != null) {
        filter.onDecodedBarcodesReceived(barcodes);
      }
    }
    return filtered;
  }

  private static OriginalImageResultItem original(CapturedResult result) {
    for (CapturedResultItem item : result.getItems()) {
      if (item instanceof OriginalImageResultItem) {
        return (OriginalImageResultItem) item;
      }
    }
    return null;
  }

  /** Calls each dispatcher back for the kinds of result it observes that the result holds. */
  private void dispatch(CapturedResult result) {
    for (long handle : dispatchers) {
      ShadowNativeClass.Receiver receiver = Engine.get(handle, ShadowNativeClass.Receiver.class);
      if (receiver == null) {
        continue;
      }
      ResultDispatcher dispatcher = receiver.dispatcher;
      int observed = receiver.observedTypes;
      OriginalImageResultItem original = original(result);
      if ((observed & 1) != 0 && original != null) {
        dispatcher.onOriginalImageResultReceived(original);
      }
      if ((observed & 2) != 0 && result.getDecodedBarcodesResult() != null) {
        dispatcher.onDecodedBarcodesReceived(result.getDecodedBarcodesResult());
      }
      if ((observed & 4) != 0 && result.getRecognizedTextLinesResult() != null) {
        dispatcher.onRecognizedTextLinesReceived(result.getRecognizedTextLinesResult());
      }
      if ((observed & 88) != 0 && result.getProcessedDocumentResult() != null) {
        dispatcher.onProcessedDocumentResultReceived(result.getProcessedDocumentResult());
      }
      if ((observed & 32) != 0 && result.getParsedResult() != null) {
        dispatcher.onParsedResultsReceived(result.getParsedResult());
      }
      if ((observed & 0x80000000) != 0) {
        dispatcher.onCapturedResultReceived(result);
      }
    }
  }
}
