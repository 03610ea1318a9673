/*
 * Exercises an ImageEditorView on the app's activity: picking a quad with a tap, dragging its
 * corner and edge handles while the magnifier shows, and clamping corners to the image. It also
 * covers how edges pair corners for each corner order, arc hit testing and the timed tip. Touch
 * positions are view pixels and convert to image pixels by subtracting the 87-pixel top offset and
 * dividing by 0.8, so (40, 127) is the image point (50, 50). Every touch is followed by a looper
 * idle, so handles and magnifier visibility are settled before the next step.
 */
package com.talreren.dce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import app.MainActivity;
import com.talreren.core.basic_structures.Quadrilateral;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An ImageEditorView (320x414 pixels) showing a 400x300 image at 0.8 times its size, 87 pixels
 * from the top.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorViewTest {
  private MainActivity activity;
  private ImageEditorView view;
  private ImageEditorCanvas canvas;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    view = new ImageEditorView(activity);
    activity.setContentView(view);
    view.setOriginalImage(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    shadowOf(Looper.getMainLooper()).idle();
    // The layer canvas is looked up by id so the test can reach its magnifier.
    canvas = view.findViewById(res.CameraViewIds.LAYER_CANVAS);
  }

  @Test
  public void picksAQuadAndDragsItsCornersAndEdges() {
    // getOriginalImage reports the image's own width, not the 320 pixels it is shown at.
    assertEquals(400, view.getOriginalImage().width);
    QuadDrawingItem item = new QuadDrawingItem(new Quadrilateral(new Point(50, 50), new Point(350, 60), new Point(340, 250), new Point(60, 240)));
    view.getDrawingLayer(1).setDrawingItems(new ArrayList<>(Collections.singletonList(item)));
    shadowOf(Looper.getMainLooper()).idle();
    List<DrawingItem> clicked = new ArrayList<>();
    view.setDrawingItemClickListener(clicked::add);
    long time = SystemClock.uptimeMillis();
    // (100, 150) is the image point (125, 78.75), inside the quad.
    touch(time, MotionEvent.ACTION_DOWN, 100, 150);
    touch(time, MotionEvent.ACTION_UP, 100, 150);
    assertEquals(Collections.singletonList(item), clicked);
    assertSame(item, view.getSelectedDrawingItem());
    // The first corner's handle is at (40, 127): it is dragged by (40, 60), which the magnifier
    // shows while the drag lasts.
    touch(time, MotionEvent.ACTION_DOWN, 40, 127);
    touch(time, MotionEvent.ACTION_MOVE, 60, 157);
    shadowOf(Looper.getMainLooper()).idle();
    MagnifierView magnifier = ImageEditorCanvas.getMagnifierView(canvas);
    assertEquals(View.VISIBLE, magnifier.getVisibility());
    // The drag totals (40, 60) in the view, which is (50, 75) in the image, so the corner moves
    // from (50, 50) to (100, 125).
    touch(time, MotionEvent.ACTION_MOVE, 80, 187);
    touch(time, MotionEvent.ACTION_UP, 80, 187);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, magnifier.getVisibility());
    assertEquals(new Point(100, 125), item.getQuad().points[0]);
    // The bottom edge's handle, halfway between the last two corners, drags both down by 40
    // (50 in the image); two moves make one drag of their sum.
    touch(time, MotionEvent.ACTION_DOWN, 160, 283);
    // The bottom edge's midpoint, image (200, 245), sits at view (160, 196 + 87) = (160, 283).
    touch(time, MotionEvent.ACTION_MOVE, 160, 303);
    touch(time, MotionEvent.ACTION_MOVE, 160, 323);
    touch(time, MotionEvent.ACTION_UP, 160, 323);
    assertEquals(Arrays.asList(new Point(340, 300), new Point(60, 290)), Arrays.asList(item.getQuad().points[2], item.getQuad().points[3]));
    // Corners inside the image only: the second corner dragged far right stops at its edge.
    touch(time, MotionEvent.ACTION_DOWN, 280, 135);
    // Corner 1 sits at view (280, 135). Moving to x 600 would put it at image x 750, which is
    // clamped to the image width of 400.
    touch(time, MotionEvent.ACTION_MOVE, 600, 135);
    touch(time, MotionEvent.ACTION_UP, 600, 135);
    assertEquals(400, item.getQuad().points[1].x);

    // A touch beside every item drops the pick and its handles.
    touch(time, MotionEvent.ACTION_DOWN, 300, 380);
    // (300, 380) is image y ≈ 366, below the 300-pixel image and outside the quad.
    touch(time, MotionEvent.ACTION_UP, 300, 380);
    assertNull(view.getSelectedDrawingItem());
    // Once the handles are removed, three children are left.
    assertEquals(3, view.getChildCount());
  }

  @Test
  public void edgesFollowTheWayTheCornersMakeAQuadrilateral() {
    PointF[] square = {new PointF(0, 0), new PointF(10, 0), new PointF(10, 10), new PointF(0, 10)};
    // Order type 1 is the square's corners taken in turn, type 2 has the last two swapped, and
    // type 3 has the middle two swapped.
    assertEquals(1, ImageEditorCanvas.getQuadOrderType(square));
    assertEquals(2, ImageEditorCanvas.getQuadOrderType(new PointF[] {square[0], square[1], square[3], square[2]}));
    assertEquals(3, ImageEditorCanvas.getQuadOrderType(new PointF[] {square[0], square[2], square[1], square[3]}));

    // The second corner dragged to the far left: the edge handles then join corners 0-1, 1-3,
    // 3-2 and 2-0.
    QuadDrawingItem item = new QuadDrawingItem(new Quadrilateral(new Point(100, 50), new Point(350, 60), new Point(340, 250), new Point(60, 240)));
    view.getDrawingLayer(1).setDrawingItems(new ArrayList<>(Collections.singletonList(item)));
    shadowOf(Looper.getMainLooper()).idle();
    long time = SystemClock.uptimeMillis();
    // The tap at (150, 150) picks the quad so that its handles exist.
    touch(time, MotionEvent.ACTION_DOWN, 150, 150);
    touch(time, MotionEvent.ACTION_UP, 150, 150);
    touch(time, MotionEvent.ACTION_DOWN, 280, 135);
    // Corner 1 moves from image (350, 60) to (37.5, 185), left of corner 0, which changes the
    // order in which the corners go round.
    touch(time, MotionEvent.ACTION_MOVE, 30, 235);
    touch(time, MotionEvent.ACTION_UP, 30, 235);
    ImageView[] corners = new ImageView[4];
    for (int i = 0; i < 4; i++) {
      // The handles follow the first two children, alternating corner then edge, so corner i is
      // child 2 + 2i and edge i is child 3 + 2i. Each edge keeps its listener as its tag.
      corners[i] = (ImageView) view.getChildAt(2 + 2 * i);
    }
    int[][] edges = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
    for (int i = 0; i < 4; i++) {
      CropCornerTouchListener edge = (CropCornerTouchListener) view.getChildAt(3 + 2 * i).getTag();
      assertSame(corners[edges[i][0]], edge.cornerA);
      assertSame(corners[edges[i][1]], edge.cornerB);
    }
  }

  @Test
  public void arcsAreTouchedWithinTheirRadiusAsDrawn() throws Exception {
    ArcDrawingItem arc = new ArcDrawingItem(new Point(200, 150), 40);
    // Not on a view yet: nothing to touch.
    assertFalse(arc.isClickWithinArea(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 150, 0)));
    view.createDrawingLayer().setDrawingItems(new ArrayList<>(Collections.singletonList(arc)));
    shadowOf(Looper.getMainLooper()).idle();
    List<DrawingItem> clicked = new ArrayList<>();
    view.setDrawingItemClickListener(clicked::add);
    // The centre is at (160, 207) and the radius 32 in the view.
    long time = SystemClock.uptimeMillis();
    touch(time, MotionEvent.ACTION_DOWN, 160, 237);
    // y 237 is 30 pixels from the centre, inside the radius; y 242 below is 35 away and is not
    // reported.
    touch(time, MotionEvent.ACTION_UP, 160, 237);
    assertEquals(Collections.singletonList(arc), clicked);
    touch(time, MotionEvent.ACTION_DOWN, 160, 242);
    touch(time, MotionEvent.ACTION_UP, 160, 242);
    assertEquals(1, clicked.size());

    view.setTipConfig(new TipConfig(new Point(10, 10), 200, 1, 100));
    view.setTipVisible(true);
    view.updateTipMessage("Drag the corners");
    // The tip's layer 999 is reached here through the static getLayerContainer accessor.
    DrawingLayer tip = ImageEditorView.getLayerContainer(view).getLayer(999);
    assertEquals("Drag the corners", ((TextDrawingItem) tip.getDrawingItems().get(0)).getText());
    // This reuses CameraViewTest's wait loop until the tip's text is removed.
    CameraViewTest.waitFor(() -> tip.getDrawingItems().isEmpty());
  }

  private void touch(long downTime, int action, float x, float y) {
    // Each event keeps the gesture's down time and takes the current time, and idling afterwards
    // runs the view's posted work before the next step.
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
