// Stand-in for React Native's host: JavaScript is not run here. It starts the app under Robolectric
// (creating the content providers that its manifest declares, then showing its activity) and
// plays a calls file, one JavaScript-side call a line, such as
//   ReactNativeRiskified.startBeacon("shop", "token", false)
// It calls the @ReactMethod of the module that MainApplication's packages register under that
// name, and prints each sync return, promise resolve and reject, each event that a module emits
// and the end of the process. JSON objects and arrays reach the module as ReadableMap and
// ReadableArray; in a line's arguments, $event.a.b stands for the value at a.b of the last
// event's data. Where the app starts an activity, the host plays Android's part: it launches that
// activity, and once it finishes, destroys it and hands its result, if it was started for one,
// back to the modules' activity listeners.
// The line CallsHost.savePng("file.png") saves a PNG of the activity on top;
// CallsHost.serve("class", port) starts a stand-in server (the class's static start(int)) until
// the end; CallsHost.page("Interface", "method", args...) plays a web page's script: it calls
// that JavaScript interface of the WebView on top, then waits until the WebView runs a script in
// answer or an event goes to JavaScript. The host prints the last script that the WebView on top
// has run whenever it changes. CallsHost.view("Manager", tag, {props}) makes a view through the
// view manager of that name, applies its props, shows it on the activity on top and registers it
// under that tag, as React Native's UIManager does for a view that JavaScript renders;
// CallsHost.waitEvent("name") waits until a module emits an event of that name.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CxxCallbackImpl;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

public final class CallsHost implements AutoCloseable {
  private static final Pattern CALL = Pattern.compile("^(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?$");
  private static final Pattern EVENT_VALUE = Pattern.compile("\\$event((?:\\.\\w+)+)");
  /** How long a call's promise is waited for before the next line is played. */
  private static final long SETTLE_MS = 10_000;
  /** The app's clock moves on a frame at a time while the host waits, and frames are drawn. */
  private static final Duration FRAME = Duration.ofMillis(16);

  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final Map<String, ViewManager<View>> viewManagers = new LinkedHashMap<>();
  private final PrintStream out;
  private final ReactApplicationContext reactContext;
  private final Activity activity;
  /**
   * Activities that the app started and that have not finished yet, with their request codes
   * (negative where no result was asked for).
   */
  private final Map<ActivityController<?>, Integer> launched = new LinkedHashMap<>();
  /** The servers that CallsHost.serve started. */
  private final List<AutoCloseable> served = new ArrayList<>();
  /** How many events the modules have emitted, and the last one's data (plain maps and lists). */
  private volatile int events;
  private volatile Object lastEvent;
  private final Map<String, Integer> eventsByName = new java.util.concurrent.ConcurrentHashMap<>();
  /** How many scripts of the WebView on top the host has printed, and the last one. */
  private int scripts;
  private String lastScript;

  /** Starts the app's activity and registers the modules of every package that it lists. */
  public CallsHost(Application application, PrintStream out) {
    this(application, out, true);
  }

  /** As above; without an activity shown, the app runs in the background. */
  public CallsHost(Application application, PrintStream out, boolean showActivity) {
    this.out = out;
    // Frames come as the clock moves on (see FRAME), as on a device: left to itself, Robolectric
    // moves the clock on by itself for as long as an animation asks for frames.
    ShadowChoreographer.setPaused(true);
    // Robolectric's media player plays a sound only when told its length: each lasts 150 ms.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    // The providers are made only once the Application exists and is passed in, whereas Android
    // creates them before calling the Application's onCreate.
    installProviders(application);
    reactContext = new ReactApplicationContext(application);
    activity = showActivity ? Robolectric.buildActivity(mainActivity(application)).setup().get() : null;
    reactContext.onHostResume(activity);
    reactContext.setDeviceEventCallback(new CxxCallbackImpl(this::emitted));
    for (ReactPackage reactPackage :
        ((ReactApplication) application).getReactNativeHost().getPackages()) {
      for (Object manager : reactPackage.createViewManagers(reactContext)) {
        @SuppressWarnings("unchecked")
        ViewManager<View> viewManager = (ViewManager<View>) manager;
        viewManagers.put(viewManager.getName(), viewManager);
      }
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        if (module instanceof BaseJavaModule) {
          ((BaseJavaModule) module).setEventEmitterCallback(new CxxCallbackImpl(this::emitted));
        }
        modules.put(module.getName(), module);
      }
    }
  }

  /** Creates the content providers that the manifest declares, as Android does at the start. */
  @SuppressWarnings("unchecked")
  private static void installProviders(Application application) {
    try {
      ProviderInfo[] providers = application.getPackageManager().getPackageInfo(
          application.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
          .providers;
      for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name))
            .create(info);
      }
    } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> mainActivity(Application application) {
    try {
      // Takes the class named MainActivity in the Application class's package, not the launcher
      // activity that the manifest declares, which Android would start.
      return (Class<? extends Activity>)
          Class.forName(application.getClass().getPackage().getName() + ".MainActivity");
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Prints an event that a module emits: its name and its data. */
  private void emitted(Object[] args) {
    out.println("event " + args[0] + " " + toJson(args.length > 1 ? args[1] : null));
    lastEvent = plain(args.length > 1 ? args[1] : null);
    events++;
    eventsByName.merge(String.valueOf(args[0]), 1, Integer::sum);
  }

  /** Plays the lines in order; returns false once the app's process has ended. */
  public boolean run(List<String> lines) {
    for (String line : lines) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      settle(call(line));
      if (ShadowProcess.wasKilled(Process.myPid())) {
        out.println("app process ended");
        return false;
      }
    }
    return true;
  }

  /** Runs the main looper and plays Android's part until the call is done or time runs out. */
  private void settle(BooleanSupplier done) {
    long end = System.currentTimeMillis() + SETTLE_MS;
    while (true) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(FRAME);
      printScript();
      playActivities();
      if (done == null || done.getAsBoolean() || System.currentTimeMillis() > end) {
        return;
      }
      try {
        Thread.sleep(FRAME.toMillis());
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Launches each activity that the app started for a result; hands back each finished one's. */
  private void playActivities() {
    ShadowActivity.IntentForResult started;
    // While no activity is shown, activities that the app starts are never launched, whereas
    // Android launches them.
    while (activity != null
        && (started = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
      // The main activity stays resumed under the launched one, whereas Android pauses it.
      launched.put(Robolectric.buildActivity(activityClass(started.intent), started.intent).setup(),
          started.requestCode);
    }
    for (Iterator<Map.Entry<ActivityController<?>, Integer>> it = launched.entrySet().iterator();
        it.hasNext(); ) {
      Map.Entry<ActivityController<?>, Integer> entry = it.next();
      Activity done = entry.getKey().get();
      if (done.isFinishing()) {
        it.remove();
        ShadowActivity shadow = Shadows.shadowOf(done);
        entry.getKey().pause().stop().destroy();
        if (entry.getValue() >= 0) {
          // The result always goes to the modules with the main activity, even when another
          // activity asked for it, whereas Android delivers it to the activity that started the
          // one that finished.
          reactContext.onActivityResult(activity, entry.getValue(), shadow.getResultCode(),
              shadow.getResultIntent());
        }
        ShadowLooper.idleMainLooper();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Makes the call; returns what tells that it is done (its promise settled), if anything. */
  private BooleanSupplier call(String line) {
    Matcher m = CALL.matcher(line);
    if (!m.matches()) {
      out.println("error: not a call: " + line);
      return null;
    }
    String name = m.group(1) + "." + m.group(2);
    if (name.equals("CallsHost.savePng")) {
      out.println(savePng(m.group(3)));
      return null;
    }
    NativeModule module = modules.get(m.group(1));
    if (module == null && !name.equals("CallsHost.serve") && !name.equals("CallsHost.page")
        && !name.equals("CallsHost.view") && !name.equals("CallsHost.waitEvent")) {
      out.println("error: unknown module " + m.group(1));
      return null;
    }
    JSONArray json;
    try {
      json = new JSONArray("[" + withEventValues(m.group(3)) + "]");
    } catch (JSONException e) {
      out.println("error: " + name + ": arguments are not JSON: " + m.group(3));
      return null;
    }
    if (name.equals("CallsHost.serve")) {
      out.println(serve(json));
      return null;
    }
    if (name.equals("CallsHost.page")) {
      return page(json);
    }
    if (name.equals("CallsHost.waitEvent")) {
      String event = json.optString(0);
      int before = eventsByName.getOrDefault(event, 0);
      return () -> eventsByName.getOrDefault(event, 0) > before;
    }
    if (name.equals("CallsHost.view")) {
      out.println(view(json));
      return null;
    }
    Method method = reactMethod(module.getClass(), m.group(2), json.length());
    if (method == null) {
      out.println("error: " + module.getName() + " has no method " + m.group(2) + " taking "
          + json.length() + " arguments");
      return null;
    }
    Class<?>[] types = method.getParameterTypes();
    Object[] args = new Object[types.length];
    HostPromise promise = null;
    for (int i = 0; i < types.length; i++) {
      args[i] = i < json.length() ? fromJson(json.opt(i), types[i]) : (promise = new HostPromise(name));
    }
    try {
      // Every method runs at once on the host's thread, whereas React Native runs those not marked
      // isBlockingSynchronousMethod later on its native modules thread, one after another.
      Object value = method.invoke(module, args);
      if (method.getReturnType() != void.class) {
        out.println(name + " returned " + toJson(value));
      }
    } catch (InvocationTargetException e) {
      out.println("error: " + name + " threw " + e.getCause());
    } catch (ReflectiveOperationException | IllegalArgumentException e) {
      out.println("error: " + name + ": " + e);
    }
    return promise == null ? null : promise::isSettled;
  }

  /** The arguments' text with each $event.a.b replaced by the JSON of that value of the last event. */
  private String withEventValues(String args) {
    Matcher m = EVENT_VALUE.matcher(args);
    StringBuffer replaced = new StringBuffer();
    while (m.find()) {
      Object value = lastEvent;
      for (String key : m.group(1).substring(1).split("\\.")) {
        value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
      }
      m.appendReplacement(replaced, Matcher.quoteReplacement(toJson(value)));
    }
    return m.appendTail(replaced).toString();
  }

  /** Starts the server class's static start(port), to stop at the end. */
  private String serve(JSONArray args) {
    try {
      served.add((AutoCloseable) Class.forName(args.getString(0)).getMethod("start", int.class)
          .invoke(null, args.getInt(1)));
      return "CallsHost.serve started " + args.getString(0) + " on port " + args.getInt(1);
    } catch (JSONException | ReflectiveOperationException e) {
      return "error: CallsHost.serve: " + (e.getCause() != null ? e.getCause() : e);
    }
  }

  /**
   * Makes a view through the view manager that the first argument names, with the tag and the
   * props that follow; it fills the activity on top, and the UIManager finds it by its tag.
   */
  private String view(JSONArray args) {
    Activity top = topActivity();
    ViewManager<View> manager = viewManagers.get(args.optString(0));
    if (manager == null || top == null) {
      return "error: CallsHost.view: " + (top == null ? "no activity is shown"
          : "no view manager " + args.opt(0));
    }
    try {
      int tag = args.getInt(1);
      View view = manager.createView(tag, new ThemedReactContext(reactContext, top));
      if (args.length() > 2) {
        manager.updateProperties(view, (ReadableMap) fromJson(args.getJSONObject(2), Object.class));
      }
      // The view fills the activity as a content view, rather than being sized by layout from
      // JavaScript styles and placed in a React root view as in React Native.
      top.addContentView(view, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      reactContext.addView(tag, view);
      return "CallsHost.view made " + view.getClass().getSimpleName() + " " + tag;
    } catch (JSONException | RuntimeException e) {
      return "error: CallsHost.view: " + e;
    }
  }

  /** Calls a JavaScript interface of the WebView on top as its page's script would. */
  private BooleanSupplier page(JSONArray args) {
    Activity top = topActivity();
    WebView webView = top == null ? null : findWebView(top.getWindow().getDecorView());
    try {
      Object bridge = webView == null ? null
          : Shadows.shadowOf(webView).getJavascriptInterface(args.getString(0));
      if (bridge == null) {
        out.println("error: CallsHost.page: no WebView on top with the interface " + args.opt(0));
        return null;
      }
      for (Method method : bridge.getClass().getMethods()) {
        if (method.getName().equals(args.getString(1))
            && method.getParameterCount() == args.length() - 2
            && method.isAnnotationPresent(JavascriptInterface.class)) {
          Object[] values = new Object[method.getParameterCount()];
          for (int i = 0; i < values.length; i++) {
            values[i] = fromJson(args.opt(i + 2), method.getParameterTypes()[i]);
          }
          int scriptsBefore = scripts;
          int eventsBefore = events;
          // Called on the host's thread, whereas Android runs a JavaScript interface's methods on
          // a background thread of the WebView.
          method.invoke(bridge, values);
          return () -> scripts != scriptsBefore || events != eventsBefore;
        }
      }
      out.println("error: CallsHost.page: " + args.getString(0) + " has no method " + args.opt(1)
          + " taking " + (args.length() - 2) + " arguments");
    } catch (JSONException | ReflectiveOperationException e) {
      out.println("error: CallsHost.page: " + (e.getCause() != null ? e.getCause() : e));
    }
    return null;
  }

  /** Prints the last script that the WebView on top has run, if it is a new one. */
  private void printScript() {
    Activity top = topActivity();
    WebView webView = top == null ? null : findWebView(top.getWindow().getDecorView());
    String script = webView == null ? null : Shadows.shadowOf(webView).getLastEvaluatedJavascript();
    // Each script is a string of its own: the same text sent again is a new script.
    if (script != null && script != lastScript) {
      lastScript = script;
      scripts++;
      out.println("page got " + script);
    }
  }

  private static WebView findWebView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      WebView found = findWebView(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The activity on top (the last resumed), or null. */
  private static Activity topActivity() {
    return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
        .stream().reduce((a, b) -> b).orElse(null);
  }

  /**
   * Tears the modules down, as React Native does when it ends, destroys the activities that the
   * host launched and that still live, and stops the served servers.
   */
  @Override
  public void close() {
    // Only invalidate is called, so the modules' lifecycle listeners get no onHostPause or
    // onHostDestroy, which React Native sends before it invalidates them.
    modules.values().forEach(NativeModule::invalidate);
    launched.keySet().forEach(controller -> controller.pause().stop().destroy());
    launched.clear();
    for (AutoCloseable server : served) {
      try {
        server.close();
      } catch (Exception e) {
        out.println("error: closing " + server + ": " + e);
      }
    }
  }

  /** Saves a PNG of the activity on top (the last resumed) to the file that the JSON string names. */
  private static String savePng(String args) {
    try {
      File file = new File(new JSONArray("[" + args + "]").getString(0));
      Activity top = topActivity();
      if (top == null) {
        return "error: CallsHost.savePng: no activity is shown";
      }
      savePng(top, file);
      return "CallsHost.savePng saved " + top.getClass().getSimpleName() + " to " + file;
    } catch (JSONException | IOException e) {
      return "error: CallsHost.savePng: " + e;
    }
  }

  /** Draws the activity's window into a PNG file. */
  public static void savePng(Activity activity, File file) throws IOException {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(
        Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File folder = file.getAbsoluteFile().getParentFile();
    if (folder != null) {
      folder.mkdirs();
    }
    try (OutputStream png = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
  }

  /**
   * Robolectric draws pixels only with its native graphics, which it ships for x86-64 Linux, Mac
   * and Windows; elsewhere a saved PNG stays blank.
   */
  public static void preferNativeGraphics() {
    String os = System.getProperty("os.name", "").toLowerCase();
    String arch = System.getProperty("os.arch", "");
    boolean shipped = os.contains("mac") || arch.equals("amd64") || arch.equals("x86_64");
    if (shipped && System.getProperty("robolectric.graphicsMode") == null) {
      System.setProperty("robolectric.graphicsMode", "NATIVE");
    }
  }

  /** A public method of that name marked @ReactMethod here or where it is declared above. */
  private static Method reactMethod(Class<?> type, String name, int jsArgs) {
    for (Method method : type.getMethods()) {
      int count = method.getParameterCount();
      boolean withPromise = count > 0 && method.getParameterTypes()[count - 1] == Promise.class;
      // Matches name and argument count, a trailing Promise not counted, so overloads are told
      // apart; React Native keys a module's methods by name alone and refuses a call whose
      // argument count differs.
      if (method.getName().equals(name) && count - (withPromise ? 1 : 0) == jsArgs
          && isReactMethod(type, method)) {
        return method;
      }
    }
    return null;
  }

  private static boolean isReactMethod(Class<?> type, Method method) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        if (c.getDeclaredMethod(method.getName(), method.getParameterTypes())
            .isAnnotationPresent(ReactMethod.class)) {
          return true;
        }
      } catch (NoSuchMethodException e) {
        // not declared at this level
      }
    }
    return false;
  }

  private static Object fromJson(Object value, Class<?> type) {
    if (value == JSONObject.NULL) {
      return null;
    }
    if (value instanceof Number) {
      Number n = (Number) value;
      // Numbers become int for int or Integer parameters and double otherwise, whereas React
      // Native's bridge also converts them for float parameters.
      return type == int.class || type == Integer.class ? (Object) n.intValue() : n.doubleValue();
    }
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Map<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.opt(key), Object.class));
      }
      return JavaOnlyMap.from(map);
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(fromJson(array.opt(i), Object.class));
      }
      return JavaOnlyArray.from(list);
    }
    return value;
  }

  private static String toJson(Object value) {
    value = plain(value);
    if (value instanceof Map) {
      return new JSONObject((Map<?, ?>) value).toString();
    }
    if (value instanceof List) {
      return new JSONArray((List<?>) value).toString();
    }
    return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
  }

  /** The value with its maps and arrays, at any depth, as plain maps and lists. */
  private static Object plain(Object value) {
    if (value instanceof ReadableMap) {
      Map<String, Object> map = new LinkedHashMap<>();
      ((ReadableMap) value).toHashMap().forEach((k, v) -> map.put(k, plain(v)));
      return map;
    }
    if (value instanceof ReadableArray) {
      List<Object> list = new ArrayList<>();
      ((ReadableArray) value).toArrayList().forEach(v -> list.add(plain(v)));
      return list;
    }
    return value;
  }

  /** A promise that prints how it settles. */
  private final class HostPromise implements Promise {
    private final String call;
    private volatile boolean settled;

    HostPromise(String call) {
      this.call = call;
    }

    boolean isSettled() {
      return settled;
    }

    @Override
    public void resolve(Object value) {
      // Each resolve or reject is printed and marks the promise settled, even after the first,
      // whereas React Native's PromiseImpl passes on only the first.
      out.println(call + " resolved " + toJson(value));
      settled = true;
    }

    @Override
    public void reject(String code, String message) {
      out.println(call + " rejected " + code + ": " + message);
      settled = true;
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
      // The throwable is dropped, whereas React Native's promise sends its stack trace to
      // JavaScript with the error.
      reject(code, message);
    }
  }

  /** Runs the calls file named by the system property under Robolectric. */
  @RunWith(RobolectricTestRunner.class)
  public static final class Run {
    @Test
    public void run() throws Exception {
      List<String> lines =
          Files.readAllLines(Paths.get(System.getProperty("calls.file")), StandardCharsets.UTF_8);
      try (CallsHost host = new CallsHost(RuntimeEnvironment.getApplication(), System.out)) {
        host.run(lines);
      }
    }
  }

  public static void main(String[] args) {
    System.setProperty("calls.file", args[0]);
    preferNativeGraphics();
    Result result = new JUnitCore().run(Run.class);
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
