/*
 * Checks the IntermediateResultManager that a router hands out, and the units that hold
 * intermediate items. The router's capture records its original image under a hash id, which the
 * manager then looks up. IntermediateResults exposes the manager's receiver list and creates units
 * for the tests. Units add, set, get and remove items by index; they return 0 on success and
 * INDEX_OUT_OF_RANGE for a bad index.
 */
package com.talreren.cvr.intermediate_results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.intermediate_results.AuxiliaryRegionElement;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CapturedResult;
import com.talreren.ddn.intermediate_results.CandidateQuadEdgesUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLineElement;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import engine.IntermediateResults;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntermediateResultsTest {
  @Test
  public void theManagerTakesReceiversAndGivesTheOriginalImageOfACapture() {
    CaptureVisionRouter router = new CaptureVisionRouter();
    IntermediateResultManager manager = router.getIntermediateResultManager();
    IntermediateResultReceiver first = new IntermediateResultReceiver() {};
    IntermediateResultReceiver second = new IntermediateResultReceiver() {};
    manager.addResultReceiver(first);
    manager.addResultReceiver(second);
    // Adding a receiver that is already present changes nothing, so the list stays first, then
    // second.
    manager.addResultReceiver(first);
    assertEquals(Arrays.asList(first, second), IntermediateResults.receivers(manager));
    manager.removeResultReceiver(first);
    assertEquals(Collections.singletonList(second), IntermediateResults.receivers(manager));

    // A 40 by 30 bitmap goes through capture, and its hash id then finds an image of the same size
    // in the manager.
    CapturedResult result = router.capture(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "ReadBarcodes");
    ImageData original = manager.getOriginalImage(result.getOriginalImageHashId());
    assertEquals(40, original.width);
    assertEquals(30, original.height);
    // An id that matches no capture gives null.
    assertNull(manager.getOriginalImage("0123456789abcdef0123456789abcdef"));
  }

  /** A unit keeps its own copy of each item, mapped by the matrix that comes with it. */
  @Test
  public void unitsAddGetSetRemoveAndCountTheirItems() {
    LocalizedTextLinesUnit lines = IntermediateResults.newUnit(LocalizedTextLinesUnit.class);
    AuxiliaryRegionElement region = new AuxiliaryRegionElement();
    region.setName("portrait");
    region.setConfidence(80);
    // A null matrix adds the region as given, and the 0 returned marks success.
    assertEquals(0, lines.addAuxiliaryRegionElement(region, null));
    // Renaming the region after adding it leaves the stored name as "portrait", which shows the
    // unit took a copy.
    region.setName("signature");
    assertEquals("portrait", lines.getAuxiliaryRegionElement(0).getName());
    assertEquals(80, lines.getAuxiliaryRegionElements()[0].getConfidence());
    // Set replaces index 0 with a fresh copy of the renamed region.
    assertEquals(0, lines.setAuxiliaryRegionElement(0, region, null));
    assertEquals("signature", lines.getAuxiliaryRegionElement(0).getName());
    assertEquals(0, lines.addLocalizedTextLine(new LocalizedTextLineElement(), null));
    assertEquals(0, lines.addLocalizedTextLine(new LocalizedTextLineElement(), null));
    // The count is 2 even though one auxiliary region is also held, so getCount counts text lines
    // only.
    assertEquals(2, lines.getCount());
    // With two lines, index 2 is one past the end.
    assertEquals(IntermediateResults.INDEX_OUT_OF_RANGE, lines.removeLocalizedTextLine(2));
    assertEquals(0, lines.removeLocalizedTextLine(0));
    assertEquals(1, lines.getLocalizedTextLines().length);
    lines.removeAllAuxiliaryRegionElements();
    assertEquals(0, lines.getAuxiliaryRegionElementsCount());
    // With no regions left, get returns null for index 0.
    assertNull(lines.getAuxiliaryRegionElement(0));

    CandidateQuadEdgesUnit edges = IntermediateResults.newUnit(CandidateQuadEdgesUnit.class);
    Edge edge = new Edge();
    edge.startPoint = new Point(1, 2);
    edge.endPoint = new Point(30, 2);
    Matrix shift = new Matrix();
    shift.setTranslate(10, 20);
    // The translation moves (1, 2) to (11, 22) in the stored copy, and the end point likewise to
    // (40, 22).
    assertEquals(0, edges.addCandidateQuadEdge(edge, shift));
    assertEquals(new Point(11, 22), edges.getCandidateQuadEdge(0).startPoint);
    // Setting with a null matrix stores the points unchanged, so the end point reads (30, 2)
    // again.
    assertEquals(0, edges.setCandidateQuadEdge(0, edge, null));
    assertEquals(new Point(30, 2), edges.getCandidateQuadEdges()[0].endPoint);
    // With one edge held, index 1 cannot be set; set never appends.
    assertEquals(IntermediateResults.INDEX_OUT_OF_RANGE, edges.setCandidateQuadEdge(1, edge, null));
    assertEquals(1, edges.getCount());

    BinaryImageUnit binary = IntermediateResults.newUnit(BinaryImageUnit.class);
    ImageData image = ImageData.fromBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
    assertEquals(0, binary.setImageData(image));
    // The image unit keeps the very instance it was given, unlike the copied items above.
    assertSame(image, binary.getImageData());
  }
}
