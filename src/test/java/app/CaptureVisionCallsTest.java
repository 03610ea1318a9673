/*
 * Drives the native modules and view managers as JavaScript would. Each test gives CallsHost text
 * lines that name a module, a method and JSON-like arguments. It then reads the lines the host
 * prints: returned values, resolved or rejected promises, thrown errors and emitted events. The
 * play helper builds the host lazily and returns only the output printed since its previous call,
 * so each assertion sees its newest batch. Ids cut from creating calls feed later calls, and the
 * shared ImageSourceAdapterModuleImpl.adapters map reaches the real camera behind an id. tearDown
 * resets state that outlives a test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import com.facebook.react.CallsHost;
import com.google.zxing.BarcodeFormat;
import com.talreren.cvr.BarcodeImages;
import com.talreren.dce.ArcDrawingItem;
import com.talreren.dce.CameraEnhancer;
import com.talreren.dce.CameraView;
import com.talreren.dce.DrawingItem;
import com.talreren.dce.ImageEditorView;
import com.talreren.reactnativelib.core.ImageSourceAdapterModuleImpl;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The capture-vision modules and view managers as JavaScript calls them, through the host. */
@RunWith(RobolectricTestRunner.class)
public class CaptureVisionCallsTest {
  /**
   * Each test gets a fresh temporary folder, which holds the generated scene image and is deleted
   * afterwards.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Collects everything the host prints across all plays in one test.
   */
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private CallsHost host;
  /**
   * Counts how many printed lines earlier plays have already returned, and play starts its result
   * there.
   */
  private int seen;

  /** Plays the lines; the lines printed since the last play. */
  private List<String> play(String... lines) {
    // The host is built on first use, so each test gets its own. It writes UTF-8 through an
    // autoflushing stream into printed.
    if (host == null) {
      host = new CallsHost(RuntimeEnvironment.getApplication(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    }
    // Runs the lines in order.
    host.run(Arrays.asList(lines));
    // Splits the whole output on every call and keeps only the tail. If earlier plays printed 4
    // lines and the output now has 7, the lines at indexes 4 to 6 are returned and seen becomes 7.
    List<String> all = Arrays.asList(printed.toString(StandardCharsets.UTF_8).split("\n"));
    List<String> fresh = all.subList(seen, all.size());
    seen = all.size();
    return fresh;
  }

  /** The id that a line's sync call returned. */
  private static String id(String line) {
    // Takes the text between the first and last double quote, so a line ending in "7" gives 7. The
    // line must contain a quoted value.
    return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
  }

  @After
  public void tearDown() throws ReflectiveOperationException {
    if (host != null) {
      // The host is closed only if a play created it.
      host.close();
    }
    // Robolectric keeps the app's classes loaded from test to test: the beep's shared player is
    // dropped, as a new process would start without it.
    java.lang.reflect.Field player = com.talreren.dce.Feedback.class.getDeclaredField("mediaPlayer");
    // setAccessible lets the test write the field whatever its visibility. A null target works
    // because the field is static.
    player.setAccessible(true);
    player.set(null, null);
    // Removes the property that the router test sets, so it does not carry into later tests.
    System.clearProperty("camerax.image");
  }

  @Test
  public void licenseIsRefusedAndTheDeviceKeepsItsId() {
    // The friendly name is set before the licence check, and the rejection text names the device
    // "phone 7", which shows the name reached that call.
    List<String> out = play(
        "TalrerenLicenseModule.setDeviceFriendlyName(\"phone 7\")",
        "TalrerenLicenseModule.initLicense(\"some-key\")",
        "TalrerenLicenseModule.getDeviceUUID()",
        "TalrerenLicenseModule.getDeviceUUID()");
    // setDeviceFriendlyName prints nothing, so the rejection is the first line.
    assertEquals("TalrerenLicenseModule.initLicense rejected -20000: The license server refused the license key for the device phone 7.", out.get(0));
    // 36 characters of hex digits and dashes is the usual UUID text form, grouped 8-4-4-4-12.
    assertTrue(out.get(1), out.get(1).matches("TalrerenLicenseModule.getDeviceUUID resolved \"[0-9a-f-]{36}\""));
    // Two reads give the same id, so the id is stable within the host.
    assertEquals(out.get(1), out.get(2));
  }

  @Test
  public void cameraShowsInItsViewAndTakesItsSettings() {
    // CallsHost.view creates the camera view with React tag 5 from these props. A null
    // cameraToggleButton and a placed torch button are both accepted.
    List<String> out = play(
        "CallsHost.view(\"TalrerenCameraViewManager\", 5, {\"scanLaserVisible\": true, \"torchButtonVisible\": true, \"scanRegionMaskVisible\": false, \"cameraToggleButton\": null, \"torchButton\": {\"location\": {\"x\": 30, \"y\": 40}, \"width\": 50, \"height\": 60}, \"visibleLayerIds\": [1, 2]})",
        "TalrerenDCEModule.createInstance()");
    assertEquals("CallsHost.view made RNCameraView 5", out.get(0));
    // The DCE module's id leads through the shared adapters map to the real CameraEnhancer, so the
    // test can inspect it directly.
    String cameraId = id(out.get(1));
    CameraEnhancer camera = (CameraEnhancer) ImageSourceAdapterModuleImpl.adapters.get(cameraId);
    // Setters and actions print nothing on success, so only the getters and the failing call
    // appear in the expected output.
    out = play(
        "TalrerenDCEModule.setCameraView(5)",
        "TalrerenDCEModule.open()",
        "TalrerenDCEModule.setScanRegion({\"left\": 20, \"top\": 30, \"right\": 80, \"bottom\": 70, \"measuredInPercentage\": true})",
        "TalrerenDCEModule.getScanRegion()",
        "TalrerenDCEModule.setScanRegion({\"left\": 80, \"top\": 30, \"right\": 20, \"bottom\": 70})",
        "TalrerenDCEModule.setZoomFactor(3)",
        "TalrerenDCEModule.getZoomFactor()",
        "TalrerenDCEModule.setFocus(0.25, 0.75, 1)",
        "TalrerenDCEModule.getFocusMode()",
        "TalrerenDCEModule.turnOnTorch()",
        "TalrerenDCEModule.selectCamera(1)",
        "TalrerenDCEModule.getCameraPosition()",
        "TalrerenDCEModule.setResolution(1)",
        "TalrerenDCEModule.getResolution()",
        "TalrerenDCEModule.enableEnhancedFeatures(1)",
        "TalrerenDCEModule.beep()",
        "TalrerenDCEModule.vibrate()");
    CameraView view = camera.getCameraView();
    assertTrue(view.isScanLaserVisible());
    assertFalse(view.isScanRegionMaskVisible());
    // The front camera hides the torch button that the props showed.
    assertFalse(view.getTorchButtonVisible());
    // Only the layer ids listed in visibleLayerIds stay visible: 2 was listed and 3 was not.
    assertTrue(view.getDrawingLayer(2).isVisible());
    assertFalse(view.getDrawingLayer(3).isVisible());
    // The second scan region puts left 80 past right 20, so the module throws and the host prints
    // an error line instead of a rejection. setResolution(1) reads back as 640 by 480.
    assertEquals(Arrays.asList(
        "TalrerenDCEModule.getScanRegion resolved {\"right\":80,\"top\":30,\"measuredInPercentage\":true,\"left\":20,\"bottom\":70}",
        "error: TalrerenDCEModule.setScanRegion threw com.talreren.dce.CameraEnhancerException: The input parameter is invalid.",
        "TalrerenDCEModule.getZoomFactor resolved 3.0",
        "TalrerenDCEModule.getFocusMode resolved 1",
        "TalrerenDCEModule.getCameraPosition resolved 1",
        "TalrerenDCEModule.getResolution resolved {\"width\":640,\"height\":480}"), out);
    // The values are checked again on the camera object itself, not only through the bridge.
    assertEquals(1, camera.getFocusMode());
    assertEquals(1, camera.getEnabledEnhancedFeatures());
    Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    // vibrate() runs the vibrator for 300 ms, which Robolectric's shadow records.
    assertEquals(300, shadowOf(vibrator).getMilliseconds());
    // After destroyInstance the id is gone, so the next getter rejects with -1 instead of reaching
    // a camera.
    out = play("TalrerenDCEModule.turnOffTorch()", "TalrerenDCEModule.close()",
        "TalrerenDCEModule.destroyInstance(\"" + cameraId + "\")", "TalrerenDCEModule.getZoomFactor()");
    assertEquals(Arrays.asList("TalrerenDCEModule.destroyInstance returned true",
        "TalrerenDCEModule.getZoomFactor rejected -1: No camera: call createInstance first."), out);
  }

  @Test
  public void routerReadsTheCameraAndItsResultsReachJavaScript() throws Exception {
    // The camerax.image property points the camera at a generated PNG that holds one QR code with
    // known text. The later tap at the view's centre lands on its drawn item.
    System.setProperty("camerax.image", new BarcodeImages(1280, 720)
        .draw(BarcodeFormat.QR_CODE, "read through the bridge", 490, 210, 300, 300)
        .png(folder.newFile("scene.png")).getPath());
    List<String> out = play("CallsHost.view(\"TalrerenCameraViewManager\", 7, {\"torchButtonVisible\": true, \"visibleLayerIds\": [2]})",
        "TalrerenDCEModule.createInstance()", "TalrerenMultiCrossFilterModule.createInstance()",
        "TalrerenISAModule.createDefaultNativeISA()", "TalrerenLicenseModule.initLicense(\"some-key\")");
    // The three ids come from the three creating calls in order, and the licence line is fourth.
    String camera = id(out.get(1));
    String filter = id(out.get(2));
    String isa = id(out.get(3));
    // Only eleven of these 21 calls print: the silent ones are the setters, addFilter, setInput
    // and the camera calls. waitEvent prints the awaited event as one line. The camera id is the
    // last input set.
    out = play(
        "TalrerenCVRModule.startCapturing(\"ReadBarcodes\")",
        "TalrerenCVRModule.createInstance()",
        "TalrerenCVRModule.initSettings(\"not json\")",
        "TalrerenCVRModule.updateSettings({\"timeout\": 700, \"barcodeSettings\": {\"expectedBarcodesCount\": 1}}, \"ReadBarcodes\")",
        "TalrerenCVRModule.getSimplifiedSettings(\"ReadBarcodes\")",
        "TalrerenCVRModule.setGlobalIntraOpNumThreads(2)",
        "TalrerenCVRModule.clearDLModelBuffers()",
        "TalrerenMultiCrossFilterModule.enableResultDeduplication(\"" + filter + "\", 2, true)",
        "TalrerenCVRModule.addFilter(\"" + filter + "\")",
        "TalrerenCVRModule.setInput(\"" + isa + "\")",
        "TalrerenCVRModule.setInput(\"" + camera + "\")",
        "TalrerenDCEModule.setCameraView(7)",
        "TalrerenDCEModule.open()",
        "TalrerenDCEModule.selectCamera(1)",
        "TalrerenDCEModule.selectCamera(0)",
        "TalrerenCVRModule.startCapturing(\"ReadBarcodes\")",
        "CallsHost.waitEvent(\"onDecodedBarcodesReceived\")",
        "TalrerenCVRModule.switchCapturingTemplate(\"ReadBarcodes\")",
        "TalrerenCVRModule.stopCapturing()",
        "TalrerenCVRModule.destroyInstance()",
        "TalrerenCVRModule.stopCapturing()");
    assertEquals("TalrerenCVRModule.startCapturing rejected -1: No router: call createInstance first.", out.get(0));
    assertEquals("TalrerenCVRModule.createInstance returned true", out.get(1));
    // Text that is not JSON is rejected, and only the prefix is checked because the rest of the
    // message is not fixed here.
    assertTrue(out.get(2), out.get(2).startsWith("TalrerenCVRModule.initSettings rejected "));
    assertEquals("TalrerenCVRModule.updateSettings resolved null", out.get(3));
    // The simplified settings echo the values that updateSettings set, matched anywhere in the
    // JSON so that key order does not matter.
    assertTrue(out.get(4), out.get(4).contains("\"timeout\":700") && out.get(4).contains("\"expectedBarcodesCount\":1"));
    assertEquals("TalrerenCVRModule.startCapturing resolved null", out.get(5));
    // The filter drops the frames' duplicates: one event for the barcode that the camera sees.
    assertTrue(out.get(6), out.get(6).startsWith("event onDecodedBarcodesReceived {\"items\":[{\"formatString\":\"QR_CODE\",")
        && out.get(6).endsWith("\"text\":\"read through the bridge\"}]}"));
    assertEquals(Arrays.asList("TalrerenCVRModule.switchCapturingTemplate resolved null",
        "TalrerenCVRModule.stopCapturing resolved null", "TalrerenCVRModule.destroyInstance returned true",
        "TalrerenCVRModule.stopCapturing rejected -1: No router: call createInstance first."), out.subList(7, out.size()));
    // The camera view draws the barcode where it shows it, and a tap there reaches the listener;
    // back on the back camera, the torch button shows again.
    CameraView view = ((CameraEnhancer) ImageSourceAdapterModuleImpl.adapters.get(camera)).getCameraView();
    assertTrue(view.getTorchButtonVisible());
    // Layer 2 is the one listed in visibleLayerIds. Its first item is the drawn barcode, which
    // carries the decoded text as a note.
    DrawingItem drawn = view.getDrawingLayer(2).getDrawingItems().get(0);
    assertEquals("read through the bridge", drawn.getNote("barcodeText").getContent());
    List<DrawingItem> clicked = new ArrayList<>();
    view.setDrawingItemClickListener(clicked::add);
    // A down and an up 50 ms apart at the view's centre make a tap. Idling the main looper lets
    // the queued click handling run before the check.
    long time = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    shadowOf(Looper.getMainLooper()).idle();
    // Only the barcode's item was tapped, so the listener saw exactly that one item.
    assertEquals(Arrays.asList(drawn), clicked);
  }

  @Test
  public void imageSourcesAndFiltersAnswerByTheirIds() {
    List<String> out = play("TalrerenISAModule.createDefaultNativeISA()", "TalrerenMultiCrossFilterModule.createInstance()");
    String isa = id(out.get(0));
    String filter = id(out.get(1));
    String f = "TalrerenMultiCrossFilterModule.";
    // Unlike the camera's, the image source's setters print their resolved null. startFetching,
    // stopFetching, destroy and the filter's setters print nothing.
    out = play(
        "TalrerenISAModule.setMaximumImageCount(\"" + isa + "\", 3)",
        "TalrerenISAModule.setColourChannelUsageType(\"" + isa + "\", 1)",
        "TalrerenISAModule.startFetching(\"" + isa + "\")",
        "TalrerenISAModule.getMaximumImageCount(\"" + isa + "\")",
        "TalrerenISAModule.getColourChannelUsageType(\"" + isa + "\")",
        "TalrerenISAModule.clearBuffer(\"" + isa + "\")",
        "TalrerenISAModule.getImageCount(\"" + isa + "\")",
        "TalrerenISAModule.isBufferEmpty(\"" + isa + "\")",
        "TalrerenISAModule.stopFetching(\"" + isa + "\")",
        "TalrerenISAModule.destroy(\"" + isa + "\")",
        "TalrerenISAModule.getImageCount(\"" + isa + "\")",
        "TalrerenISAModule.install()",
        f + "enableResultDeduplication(\"" + filter + "\", 2, true)",
        f + "setDuplicateForgetTime(\"" + filter + "\", 2, 5000)",
        f + "enableLatestOverlapping(\"" + filter + "\", 2, true)",
        f + "setMaxOverlappingFrames(\"" + filter + "\", 2, 7)",
        f + "setResultCrossVerificationCriteria(\"" + filter + "\", 2, {\"frameWindow\": 6, \"minConsistentFrames\": 4})",
        f + "isResultDeduplicationEnabled(\"" + filter + "\", 2)",
        f + "isResultCrossVerificationEnabled(\"" + filter + "\", 2)",
        f + "isLatestOverlappingEnabled(\"" + filter + "\", 2)",
        f + "getDuplicateForgetTime(\"" + filter + "\", 2)",
        f + "getMaxOverlappingFrames(\"" + filter + "\", 2)",
        f + "getResultCrossVerificationCriteria(\"" + filter + "\", 2)",
        f + "destroy(\"" + filter + "\")",
        f + "getMaxOverlappingFrames(\"" + filter + "\", 2)");
    String i = "TalrerenISAModule.";
    // After clearBuffer the count is 0 and the buffer is empty. After destroy, the same ids reject
    // with -1. Cross verification was never enabled, so it reads false while the two enabled
    // features read true.
    assertEquals(Arrays.asList(i + "setMaximumImageCount resolved null", i + "setColourChannelUsageType resolved null",
        i + "getMaximumImageCount resolved 3", i + "getColourChannelUsageType resolved 1",
        i + "clearBuffer resolved null", i + "getImageCount resolved 0", i + "isBufferEmpty resolved true",
        i + "getImageCount rejected -1: No image source with the id " + isa + ".", i + "install returned true",
        f + "isResultDeduplicationEnabled resolved true", f + "isResultCrossVerificationEnabled resolved false",
        f + "isLatestOverlappingEnabled resolved true", f + "getDuplicateForgetTime resolved 5000",
        f + "getMaxOverlappingFrames resolved 7",
        f + "getResultCrossVerificationCriteria resolved {\"minConsistentFrames\":4,\"frameWindow\":6}",
        f + "getMaxOverlappingFrames rejected -1: No filter with the id " + filter + "."), out);
  }

  @Test
  public void imageEditorTakesQuadsAndGivesTheSelectedOne() {
    // View 9 exists but has no quad selected, so it and the unknown view 10 both resolve null
    // rather than rejecting.
    List<String> out = play("CallsHost.view(\"TalrerenImageEditorViewManager\", 9, {})",
        "TalrerenImageEditorView.getSelectedQuad(9)",
        "TalrerenImageEditorView.getSelectedQuad(10)",
        "TalrerenImageManagerModule.install()",
        "TalrerenImageEditorView.install()");
    assertEquals(Arrays.asList("CallsHost.view made RNImageEditorView 9",
        "TalrerenImageEditorView.getSelectedQuad resolved null", "TalrerenImageEditorView.getSelectedQuad resolved null",
        "TalrerenImageManagerModule.install returned true", "TalrerenImageEditorView.install returned true"), out);
    // findView looks the view up by its React tag in the resumed activity.
    ImageEditorView view = (ImageEditorView) findView(9);
    // A 400 by 300 bitmap gives the view an image for the quad's coordinates to refer to.
    view.setOriginalImage(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    // This is a 300 by 200 rectangle from 50,50 to 350,250, centred on the image's centre at
    // 200,150.
    String quad = "{\"points\":[{\"x\":50,\"y\":50},{\"x\":350,\"y\":50},{\"x\":350,\"y\":250},{\"x\":50,\"y\":250}]}";
    // The entry without four points is dropped, so layer 1 holds only one item.
    out = play("TalrerenImageEditorView.setQuads(9, [" + quad + ", {\"points\": []}], 1)");
    assertEquals(Arrays.asList("TalrerenImageEditorView.setQuads resolved null"), out);
    assertEquals(1, view.getDrawingLayer(1).getDrawingItems().size());
    // A tap inside the quad, where the view shows it, selects it.
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    // A down and an up at the centre make a tap, which falls inside the quad.
    long time = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    // The selected quad comes back as the same JSON text that was sent.
    assertEquals(Arrays.asList("TalrerenImageEditorView.getSelectedQuad resolved " + quad),
        play("TalrerenImageEditorView.getSelectedQuad(9)"));
    // A selected item that is not a quad is no selected quad.
    view.getDrawingLayer(2).setDrawingItems(Arrays.asList(new ArcDrawingItem(new Point((int) x, (int) y), 20, 1)));
    // Idling lets the layer's new item reach the view before the next tap.
    shadowOf(Looper.getMainLooper()).idle();
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("TalrerenImageEditorView.getSelectedQuad resolved null"),
        play("TalrerenImageEditorView.getSelectedQuad(9)"));
  }

  /**
   * The view must sit in a resumed activity with its React tag as its view id. With no resumed
   * activity, next() throws.
   */
  private static View findView(int tag) {
    android.app.Activity top = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
        .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).iterator().next();
    return top.findViewById(tag);
  }
}
