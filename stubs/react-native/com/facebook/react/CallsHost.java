// Stand-in for React Native's host: JavaScript is not run here. It starts the app under Robolectric
// (creating the content providers that its manifest declares, then showing its activity) and
// plays a calls file, one JavaScript-side call a line, such as
//   ReactNativeRiskified.startBeacon("shop", "token", false)
// It calls the @ReactMethod of the module that MainApplication's packages register under that
// name, and prints each sync return, promise resolve and reject, and the end of the process.
// JSON objects and arrays reach the module as ReadableMap and ReadableArray. Where the app starts
// an activity for a result, the host plays Android's part: it launches that activity and hands
// its result back to the modules' activity listeners once it finishes.
// The line CallsHost.savePng("file.png") saves a PNG of the activity on top.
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
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

public final class CallsHost {
  private static final Pattern CALL = Pattern.compile("^(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?$");
  /** How long a call's promise is waited for before the next line is played. */
  private static final long SETTLE_MS = 10_000;

  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final PrintStream out;
  private final ReactApplicationContext reactContext;
  private final Activity activity;
  /** Activities started for a result that have not finished yet, with their request codes. */
  private final Map<ActivityController<?>, Integer> launched = new LinkedHashMap<>();

  /** Starts the app's activity and registers the modules of every package that it lists. */
  public CallsHost(Application application, PrintStream out) {
    this(application, out, true);
  }

  /** As above; without an activity shown, the app runs in the background. */
  public CallsHost(Application application, PrintStream out, boolean showActivity) {
    this.out = out;
    installProviders(application);
    reactContext = new ReactApplicationContext(application);
    activity = showActivity ? Robolectric.buildActivity(mainActivity(application)).setup().get() : null;
    reactContext.onHostResume(activity);
    for (ReactPackage reactPackage :
        ((ReactApplication) application).getReactNativeHost().getPackages()) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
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
      return (Class<? extends Activity>)
          Class.forName(application.getClass().getPackage().getName() + ".MainActivity");
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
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

  /** Runs the main looper and plays Android's part until the promise settles or time runs out. */
  private void settle(HostPromise promise) {
    long end = System.currentTimeMillis() + SETTLE_MS;
    while (true) {
      ShadowLooper.idleMainLooper();
      playActivities();
      if (promise == null || promise.settled || System.currentTimeMillis() > end) {
        return;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Launches each activity that the app started for a result; hands back each finished one's. */
  private void playActivities() {
    ShadowActivity.IntentForResult started;
    while (activity != null
        && (started = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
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
        reactContext.onActivityResult(activity, entry.getValue(), shadow.getResultCode(),
            shadow.getResultIntent());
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

  /** Makes the call; returns the promise that it was given, if any. */
  private HostPromise call(String line) {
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
    if (module == null) {
      out.println("error: unknown module " + m.group(1));
      return null;
    }
    JSONArray json;
    try {
      json = new JSONArray("[" + m.group(3) + "]");
    } catch (JSONException e) {
      out.println("error: " + name + ": arguments are not JSON: " + m.group(3));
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
      Object value = method.invoke(module, args);
      if (method.getReturnType() != void.class) {
        out.println(name + " returned " + toJson(value));
      }
    } catch (InvocationTargetException e) {
      out.println("error: " + name + " threw " + e.getCause());
    } catch (ReflectiveOperationException | IllegalArgumentException e) {
      out.println("error: " + name + ": " + e);
    }
    return promise;
  }

  /** Saves a PNG of the activity on top (the last resumed) to the file that the JSON string names. */
  private static String savePng(String args) {
    try {
      File file = new File(new JSONArray("[" + args + "]").getString(0));
      Activity top = ActivityLifecycleMonitorRegistry.getInstance()
          .getActivitiesInStage(Stage.RESUMED).stream().reduce((a, b) -> b).orElse(null);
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
    if (value instanceof ReadableMap) {
      return new JSONObject(((ReadableMap) value).toHashMap()).toString();
    }
    if (value instanceof ReadableArray) {
      return new JSONArray(((ReadableArray) value).toArrayList()).toString();
    }
    return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
  }

  /** A promise that prints how it settles. */
  private final class HostPromise implements Promise {
    private final String call;
    private boolean settled;

    HostPromise(String call) {
      this.call = call;
    }

    @Override
    public void resolve(Object value) {
      settled = true;
      out.println(call + " resolved " + toJson(value));
    }

    @Override
    public void reject(String code, String message) {
      settled = true;
      out.println(call + " rejected " + code + ": " + message);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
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
      new CallsHost(RuntimeEnvironment.getApplication(), System.out).run(lines);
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
