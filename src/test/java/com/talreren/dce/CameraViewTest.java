/*
 * Drives a CameraView through a CameraEnhancer under Robolectric and checks what the view computes
 * and draws. It covers the mapping of 1920x1080 frame coordinates onto the 320x414 view, the scan
 * box and its mask, result drawing and hit testing, the torch and camera buttons, tap to focus,
 * pinch zoom, the timed tip and the user drawing layers. Each test gets a fresh activity whose
 * content is the view, and setUp lays the view out before the enhancer is built on it. Tests that
 * need frame coordinates open the enhancer and idle the main looper until the transform exists.
 * Touches go through dispatchTouchEvent, and RecordingCanvas turns onDraw calls into strings that
 * the tests compare.
 */
package com.talreren.dce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import app.MainActivity;
import camerax.DeviceCamera;
import com.talreren.core.basic_structures.DSRect;
import com.talreren.core.basic_structures.Quadrilateral;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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

/**
 * A CameraView on the app's activity (320x414 pixels), shown by a CameraEnhancer whose camera (the
 * CameraX stand-in's device) sees a grey picture; its 1920x1080 frames fill the view's height.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {
  /**
   * TemporaryFolder gives each test a fresh directory for the picture and deletes it when the test
   * ends.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private MainActivity activity;
  private CameraView view;
  private CameraEnhancer enhancer;

  @Before
  public void setUp() throws IOException {
    File picture = folder.newFile("grey.png");
    // The PNG must exist and its path must be in the camerax.image property before the activity
    // and the enhancer are built.
    ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
    System.setProperty("camerax.image", picture.getPath());
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    view = new CameraView(activity);
    activity.setContentView(view);
    // Idling runs the posted layout, so the view has its size before the enhancer is attached to
    // it.
    shadowOf(Looper.getMainLooper()).idle();
    enhancer = new CameraEnhancer(view, activity);
  }

  @After
  public void tearDown() {
    // Closing the enhancer releases its camera, and clearing the property keeps one test's picture
    // path out of the next test.
    enhancer.close();
    System.clearProperty("camerax.image");
  }

  @Test
  public void showsThePreviewWithTheScanRegionAndDrawsResultsOnIt() throws Exception {
    enhancer.setScanRegion(new DSRect(0.25f, 0.25f, 0.75f, 0.75f, true));
    view.setScanLaserVisible(true);
    enhancer.open();
    // The canvas matrix and the scan box are set only once frames are placed, so the test idles
    // until both exist. The scale is 414/1080 ≈ 0.383, which makes a frame 736 wide at offset (320
    // − 736)/2 = −208. The frame point (960, 540) therefore maps to (960·0.383 − 208, 540·0.383) =
    // (160, 207), and the middle half of the frame is 540·0.383 ≈ 207 pixels high.
    waitFor(() -> view.mLayerCanvas.matrixHolder.matrix != null && view.mScanRegionView.boxRect != null);
    assertTrue(view.mPreviewView.getSensorToViewTransform() != null);
    // The frames fill the view's height, centred: so does the scan region's middle half.
    Rect box = view.mScanRegionView.boxRect;
    assertEquals(Arrays.asList(160, 207, 207), Arrays.asList(box.centerX(), box.centerY(), box.height()));
    assertEquals(new Point(160, 207), view.convertPointToViewCoordinates(new Point(960, 540)));
    assertTrue(view.isScanLaserVisible());
    assertTrue(view.isScanRegionMaskVisible());

    // The mask takes the fill colour, the border the stroke colour.
    view.setScanRegionMaskStyle(Color.GREEN, Color.RED, 6);
    List<String> drawn = new ArrayList<>();
    // onDraw is called directly rather than through the view tree, so only the scan region view's
    // own calls are recorded: four filled rectangles round the box, then its border.
    view.mScanRegionView.onDraw(new RecordingCanvas(drawn));
    assertEquals(Arrays.asList("rect FILL " + Color.GREEN, "rect FILL " + Color.GREEN, "rect FILL " + Color.GREEN,
        "rect FILL " + Color.GREEN, "rect STROKE " + Color.RED), drawn.subList(0, 5));

    // A barcode result in the frame's middle is drawn there, and a touch there finds it.
    List<DrawingItem> clicked = new ArrayList<>();
    view.setDrawingItemClickListener(clicked::add);
    // In frame pixels the quad spans 900–1020 by 500–580, so it holds the frame's centre, which
    // maps to the view point (160, 207) tapped below.
    Quadrilateral quad = new Quadrilateral(new Point(900, 500), new Point(1020, 500), new Point(1020, 580), new Point(900, 580));
    // For result type 2, the text is split at "_DBR_Separator_" into format and value, and the
    // drawn label joins them after "Barcode".
    view.drawCvrResult(new Quadrilateral[] {quad}, 2, new String[] {"QR_CODE_DBR_Separator_hello"});
    // Idling lets any posted layer update run before the item is read back.
    shadowOf(Looper.getMainLooper()).idle();
    QuadDrawingItem item = (QuadDrawingItem) view.getDrawingLayer(2).getDrawingItems().get(0);
    tap(view, 160, 207);
    assertEquals(Collections.singletonList(item), clicked);
    drawn.clear();
    view.mLayerCanvas.onDraw(new RecordingCanvas(drawn));
    // A barcode quad is drawn as a stroked path in the green stroke preset, with its label drawn
    // next.
    assertEquals("path STROKE " + DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_GREEN_STROKE).getStrokeColor(), drawn.get(0));
    assertEquals("text Barcode, QR_CODE, hello", drawn.get(1));
  }

  @Test
  public void buttonsSwitchTheTorchAndTheCamera() throws Exception {
    view.setTorchButtonVisible(true);
    view.setCameraToggleButtonVisible(true);
    enhancer.open();
    // Idling lets the opened camera bind and the two buttons take their places.
    shadowOf(Looper.getMainLooper()).idle();
    // The torch at the top left, the camera switch at the top right.
    assertEquals(Arrays.asList(16f, 16f, 224f, 16f), Arrays.asList(view.btnTorch.getX(), view.btnTorch.getY(),
        view.btnCameraSwitch.getX(), view.btnCameraSwitch.getY()));
    // (50, 30) lands on the torch button at (16, 16), and (260, 30) lands on the switch at (224,
    // 16). Each torch tap flips the camera's torch state and swaps the button's drawable.
    tap(view, 50, 30);
    assertEquals(TorchState.ON, (int) camera().getTorchState().getValue());
    assertSame(view.imgTorchOpen, view.btnTorch.getBackground());
    tap(view, 50, 30);
    assertEquals(TorchState.OFF, (int) camera().getTorchState().getValue());
    assertSame(view.imgTorchClose, view.btnTorch.getBackground());

    tap(view, 260, 30);
    // Switching rebinds the camera, and the position is read only after the posted work has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, enhancer.getCameraPosition());
    // The front camera has no torch.
    assertFalse(view.getTorchButtonVisible());
    assertTrue(view.getCameraToggleButtonVisible());

    // A button is kept inside the view.
    view.setCameraToggleButton(new Point(-50, 1000));
    // x −50 is clamped to 0 and y 1000 to 374, which is 414 less the button's 40-pixel height.
    assertEquals(Arrays.asList(0f, 374f), Arrays.asList(view.btnCameraSwitch.getX(), view.btnCameraSwitch.getY()));
  }

  @Test
  public void tapFocusesAndPinchZooms() throws Exception {
    enhancer.open();
    // (80, 310) is 80/320 = 0.25 across and 310/414 ≈ 0.75 down the view, and the focus action's
    // metering point carries these fractions.
    tap(view, 80, 310);
    shadowOf(Looper.getMainLooper()).idle();
    FocusMeteringAction action = camera().getFocusMeteringAction();
    assertEquals(0.25f, action.getMeteringPointsAf().get(0).getX(), 0.01f);
    assertEquals(0.75f, action.getMeteringPointsAf().get(0).getY(), 0.01f);

    // Two fingers move apart: the pinch starts at 220 pixels between them (once they have moved
    // more than the slop) and ends at 330, half as much zoom again.
    long time = SystemClock.uptimeMillis();
    // The pointers start at y 117 and 297, 180 apart. The moves widen the gap to 220 and then 330,
    // and 330/220 = 1.5 is the zoom factor read at the end.
    view.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_DOWN, 1, 117, 297));
    // POINTER_DOWN carries the new pointer's index 1 in its action bits, shifted by
    // ACTION_POINTER_INDEX_SHIFT, and POINTER_UP below does the same.
    view.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 117, 297));
    view.dispatchTouchEvent(twoFingers(time + 30, MotionEvent.ACTION_MOVE, 2, 97, 317));
    view.dispatchTouchEvent(twoFingers(time + 60, MotionEvent.ACTION_MOVE, 2, 42, 372));
    view.dispatchTouchEvent(twoFingers(time + 90, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 42, 372));
    view.dispatchTouchEvent(twoFingers(time + 90, MotionEvent.ACTION_UP, 1, 42, 372));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1.5f, enhancer.getZoomFactor(), 0.01f);
  }

  @Test
  public void tipShowsItsMessageUntilItsDurationEnds() throws Exception {
    view.setTipConfig(new TipConfig(new Point(20, 350), 280, 1, 200));
    // A message set while the tip is hidden is dropped: no layer 999 is made.
    view.updateTipMessage("unseen");
    assertNull(view.mLayerContainer.layers.get(999));
    view.setTipVisible(true);
    view.updateTipMessage("Hold still");
    // Once the tip is visible, the message becomes a TextDrawingItem in layer 999, which is read
    // through mLayerContainer.
    DrawingLayer tip = view.mLayerContainer.layers.get(999);
    assertEquals("Hold still", ((TextDrawingItem) tip.getDrawingItems().get(0)).getText());
    // The tip's layer is no user layer.
    assertNull(view.getDrawingLayer(999));
    assertEquals(0, view.getAllDrawingLayers().length);
    // The text item is removed when the duration ends, and hiding the tip then drops the whole
    // layer.
    waitFor(() -> tip.getDrawingItems().isEmpty());
    view.setTipVisible(false);
    assertNull(view.mLayerContainer.layers.get(999));
  }

  @Test
  public void userLayersHoldStyledItemsThatReportClicks() throws Exception {
    // User layers take ids from 100 upward in creation order, and an id not yet created gives
    // null.
    DrawingLayer first = view.createDrawingLayer();
    DrawingLayer second = view.createDrawingLayer();
    assertEquals(Arrays.asList(100, 101), Arrays.asList(first.getId(), second.getId()));
    assertSame(first, view.getDrawingLayer(100));
    assertNull(view.getDrawingLayer(102));

    // Items in the view's pixels are drawn in their styles, or in their layer's.
    int style = DrawingStyleManager.createDrawingStyle(Color.MAGENTA, 4, 0, Color.WHITE);
    // Coordinate base 1 puts the quad in view pixels, so it is drawn without the frame transform.
    QuadDrawingItem quad = new QuadDrawingItem(new Quadrilateral(new Point(10, 10), new Point(110, 10), new Point(110, 110), new Point(10, 110)));
    quad.setCoordinateBase(1);
    quad.setDrawingStyleId(style);
    // The arc's third argument gives it the same view-pixel base. It has no style of its own, so
    // it is drawn in its layer's yellow stroke.
    ArcDrawingItem arc = new ArcDrawingItem(new Point(60, 60), 20, 1);
    first.setDrawingItems(new ArrayList<>(Arrays.asList(quad, arc)));
    // A circle in the frame's coordinates is not drawn, nor found, before the frames' transform is known.
    ArcDrawingItem unplaced = new ArcDrawingItem(new Point(60, 60), 20);
    second.setDrawingItems(new ArrayList<>(Collections.singletonList(unplaced)));
    shadowOf(Looper.getMainLooper()).idle();
    List<String> drawn = new ArrayList<>();
    // The enhancer is never opened here, so the unplaced circle records nothing, and only the
    // quad's path and the arc's circle appear.
    view.mLayerCanvas.onDraw(new RecordingCanvas(drawn));
    assertEquals(Arrays.asList("path STROKE " + Color.MAGENTA,
        "circle STROKE " + DrawingStyleManager.getDrawingStyle(DrawingStyleManager.STYLE_YELLOW_STROKE).getStrokeColor()), drawn);

    List<DrawingItem> clicked = new ArrayList<>();
    view.setDrawingItemClickListener(clicked::add);
    // (60, 60) lies inside both the quad (10–110 on each axis) and the arc (radius 20 round (60,
    // 60)).
    tap(view, 60, 60);
    // Every item under the touch, the topmost first.
    assertEquals(Arrays.asList(arc, quad), clicked);

    view.deleteUserDefinedDrawingLayer(100);
    // Asking for layer 2 creates it, as the listing below shows, with layer 2 listed before user
    // layer 101.
    view.getDrawingLayer(2);
    assertArrayEquals(new DrawingLayer[] {view.getDrawingLayer(2), second}, view.getAllDrawingLayers());
    view.setTipConfig(new TipConfig(new Point(0, 0), 100, 1, 10000));
    view.setTipVisible(true);
    view.updateTipMessage("tip");
    view.clearUserDefinedDrawingLayer();
    // Clearing removes layer 2 as well as user layer 101, but keeps the tip's layer 999.
    assertEquals(Collections.singleton(999), view.mLayerContainer.layers.keySet());
  }

  @Test
  public void resultsGoToTheLayerOfTheirKindAndNoneOrAHiddenLayerClearIt() {
    Quadrilateral quad = new Quadrilateral(new Point(0, 0), new Point(10, 0), new Point(10, 10), new Point(0, 10));
    // Type 3 with no texts still makes an item, whose "resultItemType" note reads TextLine.
    view.drawCvrResult(new Quadrilateral[] {quad}, 3, null);
    assertEquals("TextLine", view.getDrawingLayer(3).getDrawingItems().get(0).getNote("resultItemType").getContent());
    // Null quads empty the layer of that kind.
    view.drawCvrResult(null, 3, null);
    assertTrue(view.getDrawingLayer(3).getDrawingItems().isEmpty());
    view.drawCvrResult(new Quadrilateral[] {quad}, 1, null);
    view.getDrawingLayer(1).setVisible(false);
    // Drawing into a hidden layer leaves it empty, and the quad drawn before is gone too.
    view.drawCvrResult(new Quadrilateral[] {quad}, 1, null);
    assertTrue(view.getDrawingLayer(1).getDrawingItems().isEmpty());
  }

  /** Records, for each shape drawn, its kind, its paint's style and colour; and each text. */
  static final class RecordingCanvas extends Canvas {
    private final List<String> drawn;

    RecordingCanvas(List<String> drawn) {
      this.drawn = drawn;
    }

    /**
     * Each override records instead of drawing. Both drawRect forms log alike, so the test need
     * not know which one the view calls.
     */
    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
      drawn.add("rect " + paint.getStyle() + " " + paint.getColor());
    }

    @Override
    public void drawRect(Rect rect, Paint paint) {
      drawn.add("rect " + paint.getStyle() + " " + paint.getColor());
    }

    @Override
    public void drawPath(Path path, Paint paint) {
      drawn.add("path " + paint.getStyle() + " " + paint.getColor());
    }

    @Override
    public void drawCircle(float x, float y, float radius, Paint paint) {
      drawn.add("circle " + paint.getStyle() + " " + paint.getColor());
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
      // Text is logged without its paint, so the order of labels is checked but not their colour.
      drawn.add("text " + text);
    }
  }

  private DeviceCamera camera() {
    // Casting to DeviceCamera exposes the torch state and the last focus action for the tests to
    // read.
    return (DeviceCamera) enhancer.mCameraXUtil.camera;
  }

  static void tap(View view, float x, float y) {
    // Down and up share one down time and one point, 50 ms apart, which makes a tap with no move.
    long time = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Fingers at (160, top) and (160, bottom). */
  private static MotionEvent twoFingers(long time, int action, int count, float top, float bottom) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = 160;
      coords[i].y = i == 0 ? top : bottom;
      coords[i].pressure = 1;
      coords[i].size = 1;
    }
    // The arguments after the coordinates are meta state 0, button state 0, precision 1 by 1,
    // device 0, edge flags 0, source 0 and flags 0.
    return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  /** Waits up to 5 s, running the main looper's tasks, until the condition holds. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      // Sleeping between idles gives work on other threads time to post its results back to the
      // main looper.
      Thread.sleep(10);
    }
  }
}
