/*
 * Runs a CameraEnhancer on the app's MainActivity and checks streaming, camera choice, focus,
 * zoom, torch, resolutions, scan region, enhanced features, settings, photos and release. Each
 * test gets a fresh activity and enhancer. The camera reads its picture from the file named by the
 * camerax.image property, so changing that property changes what later frames show. Camera state
 * and other callbacks arrive through the main looper, so tests idle it, directly or through
 * waitFor, before checking them. The tests reach the camera through mCameraXUtil and cast it to
 * DeviceCamera to read focus, zoom, torch and request options.
 */
package com.talreren.dce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.util.Size;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import app.MainActivity;
import camerax.DeviceCamera;
import com.talreren.core.basic_structures.DSRect;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.VideoFrameTag;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * A CameraEnhancer on the app's activity, whose camera (the CameraX stand-in's device) sees a
 * picture that is black on its left half and white on its right half.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraEnhancerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private ActivityController<MainActivity> activity;
  private CameraEnhancer enhancer;

  @Before
  public void setUp() throws Exception {
    // A split at 80 in the 160-pixel picture puts black on the left half and white on the right
    // half.
    System.setProperty("camerax.image", picture("scene.png", 80));
    activity = Robolectric.buildActivity(MainActivity.class).setup();
    enhancer = new CameraEnhancer(activity.get());
  }

  @After
  public void tearDown() {
    // The enhancer is closed after each test, even one that never opened it. The property is
    // cleared so that no later test sees this picture.
    enhancer.close();
    System.clearProperty("camerax.image");
  }

  @Test
  public void streamsFramesAndBuffersThemCroppedToTheScanRegion() throws Exception {
    // In percentages this is the middle half on each axis. On a 1920 by 1080 frame that means 480
    // to 1440 across and 270 to 810 down.
    enhancer.setScanRegion(new DSRect(0.25f, 0.25f, 0.75f, 0.75f, true));
    List<ImageData> frames = Collections.synchronizedList(new ArrayList<>());
    // The list is synchronized because frames may be added from another thread while the test
    // reads its size.
    enhancer.addListener((frame, start) -> frames.add(frame));
    List<Integer> states = new ArrayList<>();
    enhancer.setCameraStateListener(states::add);

    enhancer.open();
    // The camera's state comes to the main thread after the bind, as CameraX delivers it.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, enhancer.getCameraState());
    // Each frame reaches the listeners before the buffer, so two frames at least are buffered.
    waitFor(() -> frames.size() >= 3);
    ImageData frame = frames.get(0);
    // Listeners get the full 1920 by 1080 frame, with format 3, before any crop.
    assertEquals(Arrays.asList(1920, 1080, 3), Arrays.asList(frame.width, frame.height, frame.format));
    // The camera turns to a white wall: the frames buffered before keep their own picture.
    System.setProperty("camerax.image", picture("wall.png", 0));
    int seen = frames.size();
    waitFor(() -> frames.size() >= seen + 3);
    ImageData buffered = enhancer.getImage();
    // The crop halves each side to 960 by 540, and the stride equals the width, which gives one
    // byte per pixel.
    assertEquals(Arrays.asList(960, 540, 960), Arrays.asList(buffered.width, buffered.height, buffered.stride));
    VideoFrameTag tag = (VideoFrameTag) buffered.imageTag;
    assertTrue(tag.isCropped());
    assertEquals(new Rect(480, 270, 1440, 810), tag.getCropRegion());
    // The crop's left half shows the picture's black half, its right half the white one.
    assertEquals(0, buffered.bytes[270 * 960 + 10] & 0xFF);
    assertEquals(255, buffered.bytes[270 * 960 + 950] & 0xFF);

    enhancer.close();
    int count = frames.size();
    // No frame arrives in the 200 ms after close, and fetching has stopped.
    Thread.sleep(200);
    assertEquals(count, frames.size());
    assertFalse(enhancer.isFetching());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, enhancer.getCameraState());
    // The listener saw states 0 to 3 in order across open and close.
    assertEquals(Arrays.asList(0, 1, 2, 3), states);
  }

  @Test
  public void choosesTheCamera() throws Exception {
    // Exactly two cameras are offered, and the back camera at index 0 is selected by default.
    assertArrayEquals(new String[] {"FACING_BACK_CAMERA_0", "FACING_FRONT_CAMERA_1"}, enhancer.getAllCameras());
    assertEquals("FACING_BACK_CAMERA_0", enhancer.getSelectedCamera());
    enhancer.selectCamera(1);
    assertEquals(1, enhancer.getCameraPosition());
    assertEquals("FACING_FRONT_CAMERA_1", enhancer.getSelectedCamera());
    enhancer.selectCamera("FACING_BACK_CAMERA_0");
    assertEquals(0, enhancer.getCameraPosition());
    // A name not in the list is refused with -60006.
    assertEquals(-60006, assertThrows(CameraEnhancerException.class, () -> enhancer.selectCamera("FACING_BACK_CAMERA_7")).getErrorCode());
  }

  @Test
  public void focusesOnAPointOfTheView() {
    // The view is put on the activity and the main looper runs its pending work before the
    // enhancer is given the view.
    CameraView view = new CameraView(activity.get());
    activity.get().setContentView(view);
    shadowOf(Looper.getMainLooper()).idle();
    enhancer.setCameraView(view);
    enhancer.open();
    AtomicReference<PointF> focused = new AtomicReference<>();
    enhancer.setFocusListener(focused::set);

    enhancer.setFocus(new PointF(0.25f, 0.75f), 1);
    // The metering point keeps the requested fractions to within 0.01.
    FocusMeteringAction action = camera().getFocusMeteringAction();
    assertEquals(0.25f, action.getMeteringPointsAf().get(0).getX(), 0.01f);
    assertEquals(0.75f, action.getMeteringPointsAf().get(0).getY(), 0.01f);
    // The request carries an auto-cancel time of 999999999 ms, and the focus listener receives the
    // same point.
    assertEquals(999999999L, action.getAutoCancelDurationInMillis());
    assertEquals(new PointF(0.25f, 0.75f), focused.get());
    assertEquals(1, enhancer.getFocusMode());
  }

  @Test
  public void zoomIsRoundedClampedAndReported() {
    List<Float> reported = new ArrayList<>();
    enhancer.setZoomFactorChangeListener(reported::add);
    enhancer.setZoomFactor(3.456f);
    // 3.456 is rounded to two decimals before it reaches the camera.
    assertEquals(3.46f, camera().getZoomState().getValue().getZoomRatio(), 0f);
    enhancer.setZoomFactor(20f);
    enhancer.setZoomFactor(0.4f);
    // 20 is clamped to 8 and 0.4 to 1, and the listener hears the values applied, not the ones
    // asked for.
    assertEquals(Arrays.asList(3.46f, 8f, 1f), reported);
    assertEquals(1f, enhancer.getZoomFactor(), 0f);
  }

  @Test
  public void torchFollowsItsRequestsOnceTheCameraIsOpen() {
    enhancer.turnOnTorch();
    // Asked for before opening, the torch stays off until the camera is open and the looper has
    // run.
    assertEquals(TorchState.OFF, (int) camera().getTorchState().getValue());
    enhancer.open();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(TorchState.ON, (int) camera().getTorchState().getValue());
    enhancer.turnOffTorch();
    assertEquals(TorchState.OFF, (int) camera().getTorchState().getValue());
  }

  @Test
  public void resolutionPresetsAndFrameRate() throws Exception {
    // The default is 1920 by 1080, and these five sizes are offered, smallest first.
    assertEquals(new Size(1920, 1080), enhancer.getResolution());
    assertEquals(Arrays.asList(new Size(640, 480), new Size(1280, 720), new Size(1280, 960), new Size(1920, 1080), new Size(2048, 1536)),
        enhancer.getAvailableResolutions());
    enhancer.setResolution(2);
    // Preset 2 picks 1280 by 720.
    assertEquals(new Size(1280, 720), enhancer.getResolution());
    // The highest preset takes the largest size, 4:3, and binds the preview too.
    enhancer.setResolution(6);
    assertEquals(new Size(2048, 1536), enhancer.getResolution());
    enhancer.open();
    // Once frames are flowing, the rate reads 30.
    waitFor(() -> enhancer.getFrameRate() > 0);
    assertEquals(30, enhancer.getFrameRate());
  }

  @Test
  public void scanRegionMustBeOrderedAndConvertsOnlyOnAView() {
    // Left at 0.6 lies beyond right at 0.4, so the region is refused with -10038.
    DSRect reversed = new DSRect(0.6f, 0f, 0.4f, 1f, true);
    assertEquals(-10038, assertThrows(CameraEnhancerException.class, () -> enhancer.setScanRegion(reversed)).getErrorCode());
    // With no camera view set, both conversions return null.
    assertNull(enhancer.convertPointToViewCoordinates(new Point(1, 1)));
    assertNull(enhancer.convertRectToViewCoordinates(new DSRect(0f, 0f, 1f, 1f, true)));
  }

  @Test
  public void enhancedFeaturesAndTheSensorTheyNeed() throws Exception {
    // Without an accelerometer sensor control is refused; the other features asked for stay on.
    assertEquals(-60045, assertThrows(CameraEnhancerException.class, () -> enhancer.enableEnhancedFeatures(1 | 2)).getErrorCode());
    assertEquals(1, enhancer.getEnabledEnhancedFeatures());

    SensorManager sensors = (SensorManager) activity.get().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    // With an accelerometer present, 2 | 8 is accepted and joins the 1 left over from before.
    enhancer.enableEnhancedFeatures(2 | 8);
    // 1 | 2 | 8 is 11.
    assertEquals(11, enhancer.getEnabledEnhancedFeatures());
    // The sensor listener is registered with the system only while feature 2 is on.
    assertTrue(shadowOf(sensors).hasListener(enhancer.mCameraFocusUtil.sensorListener));

    enhancer.setZoomFactor(2f);
    enhancer.disableEnhancedFeatures(2 | 8);
    // Disabling 2 | 8 leaves 1 enabled and unregisters the listener.
    assertEquals(1, enhancer.getEnabledEnhancedFeatures());
    assertFalse(shadowOf(sensors).hasListener(enhancer.mCameraFocusUtil.sensorListener));
    // Turning auto zoom off goes back to no zoom.
    assertEquals(1f, enhancer.getZoomFactor(), 0f);
  }

  @Test
  public void enhancedSettingsJson() throws Exception {
    // Only this member is given; the upper end of the auto zoom range becomes 4.
    enhancer.initEnhancedSettings("{\"AutoZoom\": {\"MaxAutoZoomFactor\": 4}}");
    assertEquals(4f, enhancer.getAutoZoomRange().getUpper(), 0f);
    File file = new File(folder.getRoot(), "settings.json");
    enhancer.outputEnhancedSettingsToFile(file.getPath());
    // The file holds exactly the string that outputEnhancedSettings gives, and the 4 is written as
    // the float 4.0.
    assertEquals(enhancer.outputEnhancedSettings(), new String(Files.readAllBytes(file.toPath())));
    assertTrue(enhancer.outputEnhancedSettings().contains("\"MaxAutoZoomFactor\":4.0"));

    enhancer.resetEnhancedSettings();
    // Reset brings the upper end back to 5, and loading the saved file then restores 4.
    assertEquals(5f, enhancer.getAutoZoomRange().getUpper(), 0f);
    enhancer.initEnhancedSettingsFromFile(file.getPath());
    assertEquals(4f, enhancer.getAutoZoomRange().getUpper(), 0f);

    // Malformed JSON gives -10030, and a missing file gives -10005.
    assertEquals(-10030, assertThrows(CameraEnhancerException.class, () -> enhancer.initEnhancedSettings("{")).getErrorCode());
    assertEquals(-10005, assertThrows(CameraEnhancerException.class,
        () -> enhancer.initEnhancedSettingsFromFile(new File(folder.getRoot(), "none.json").getPath())).getErrorCode());
  }

  @Test
  public void systemSettingsSetManualExposure() throws Exception {
    // Preset 6 and an open camera. The frames waited for below provide the exposure time of the
    // last capture.
    enhancer.setResolution(6);
    enhancer.open();
    // The exposure time of the last capture fills in for the one that the settings leave out.
    waitFor(() -> enhancer.getFrameRate() > 0);
    // Setting ISO turns auto exposure off, and the request asks for 3200 rather than the 5000
    // given.
    enhancer.initSystemSettings("{\"ISO\": 5000}");
    CaptureRequestOptions options = Camera2CameraControl.from(camera()).getCaptureRequestOptions();
    assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) options.getCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE));
    assertEquals(3200, (int) options.getCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY));
    // 20,000,000 ns, or 20 ms, is the exposure time taken from the last capture.
    assertEquals(20_000_000L, (long) options.getCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME));

    enhancer.resetSystemSettings();
    options = Camera2CameraControl.from(camera()).getCaptureRequestOptions();
    // Reset turns auto exposure back on. Text that is not JSON gives -10030, and a missing file
    // gives -10005.
    assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) options.getCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE));
    assertEquals(-10030, assertThrows(CameraEnhancerException.class, () -> enhancer.initSystemSettings("ISO")).getErrorCode());
    assertEquals(-10005, assertThrows(CameraEnhancerException.class,
        () -> enhancer.initSystemSettingsFromFile(new File(folder.getRoot(), "none.json").getPath())).getErrorCode());
  }

  @Test
  public void takesAPhotoAndGoesOnAnalysing() throws Exception {
    AtomicInteger frames = new AtomicInteger();
    enhancer.addListener((frame, start) -> frames.incrementAndGet());
    enhancer.open();
    waitFor(() -> frames.get() > 0);
    AtomicReference<byte[]> photo = new AtomicReference<>();
    // takePhoto hands over JPEG bytes, which are decoded here to check for a full 1920 by 1080
    // picture.
    enhancer.takePhoto((jpeg, width, height, rotation) -> photo.set(jpeg));
    waitFor(() -> photo.get() != null);
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo.get()));
    assertEquals(Arrays.asList(1920, 1080), Arrays.asList(image.getWidth(), image.getHeight()));
    int before = frames.get();
    // Two more frames arriving after the photo show that analysis went on.
    waitFor(() -> frames.get() > before + 1);
  }

  @Test
  public void releaseStopsObservingTheCameras() {
    // After release and a run of the looper, no camera state keeps an observer.
    enhancer.release();
    shadowOf(Looper.getMainLooper()).idle();
    for (CameraInfo camera : enhancer.mCameraXUtil.cameraProvider.getAvailableCameraInfos()) {
      assertFalse(camera.getCameraState().hasObservers());
    }
    // The activity is destroyed here, and tearDown still closes the enhancer afterwards.
    activity.destroy();
  }

  /** A 160x90 picture in a file, black left of x and white from x on; its path. */
  private String picture(String name, int x) throws IOException {
    // A new TYPE_INT_RGB image starts black, so only the white part needs painting.
    BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 90; y++) {
      for (int column = x; column < 160; column++) {
        picture.setRGB(column, y, 0xFFFFFF);
      }
    }
    File file = folder.newFile(name);
    ImageIO.write(picture, "png", file);
    return file.getPath();
  }

  private DeviceCamera camera() {
    // The enhancer's camera is a DeviceCamera here, so the tests can read the state it records.
    return (DeviceCamera) enhancer.mCameraXUtil.camera;
  }

  /** Waits up to 5 s, running the main looper's tasks, until the condition holds. */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      // The test fails once 5 s have passed. Each round idles the main looper, whose callbacks a
      // condition may be waiting on.
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
