/*
 * Checks how a CapturedResult sorts a mixed array of result items into one view per kind, and how
 * a parsed item reads its fields from its JSON. Items are made the way the engine makes them: an
 * Engine.Item is filled, registered with Engine.put, and wrapped by Engine.wrap into the requested
 * Java class. The views are therefore built from items backed by the engine. The two tests share
 * no state; each builds its own items and results.
 */
package com.talreren.cvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResultItem;
import com.talreren.ddn.DetectedQuadResultItem;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.TextLineResultItem;
import engine.Engine;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CapturedResultTest {
  /**
   * Nested on purpose: "name" holds its child "first" inside ChildFields, which is a list of
   * lists, and "birth" has only a value. The lookups below thus cover a child field, a parent with
   * no raw value and a field with no statuses.
   */
  private static final String PARSED_JSON = "{\"CodeType\":\"ID\",\"ResultInfo\":["
      + "{\"FieldName\":\"name\",\"Value\":\"Ann Lee\",\"ChildFields\":[[{\"FieldName\":\"first\",\"Value\":\"Ann\","
      + "\"RawValue\":\"ANN\",\"MappingStatus\":\"MS_SUCCEEDED\",\"ValidationStatus\":\"VS_FAILED\"}]]},"
      + "{\"FieldName\":\"birth\",\"Value\":\"1990-01-02\"}]}";

  /** A native item of the type, with its Java side built as the engine builds it. */
  private static <T extends CapturedResultItem> T item(Class<T> javaClass, int type, String json) {
    Engine.Item item = new Engine.Item(type);
    // The JSON goes in under the "json" key; null is passed for the kinds whose fields no test
    // reads.
    item.values.put("json", json);
    return Engine.wrap(javaClass, Engine.put(item));
  }

  @Test
  public void viewsHoldTheItemsOfTheirKindAndAreNullWithoutAny() {
    BarcodeResultItem barcode = item(BarcodeResultItem.class, 2, null);
    TextLineResultItem textLine = item(TextLineResultItem.class, 4, null);
    DetectedQuadResultItem quad = item(DetectedQuadResultItem.class, 8, null);
    ParsedResultItem parsed = item(ParsedResultItem.class, 32, PARSED_JSON);
    ImageTag tag = new ImageTag(5, 1, 0);
    // The quad comes first and the barcode second, so each view has to pick its items by type
    // rather than by position. The hash id, the tag and the -10 are handed on to every view, as
    // the barcode view's checks show.
    CapturedResult result = new CapturedResult("hash", tag,
        new CapturedResultItem[] {quad, barcode, parsed, textLine}, null, -10, "message");

    DecodedBarcodesResult barcodes = result.getDecodedBarcodesResult();
    assertArrayEquals(new Object[] {barcode}, barcodes.getItems());
    assertEquals("hash", barcodes.getOriginalImageHashId());
    assertSame(tag, barcodes.getOriginalImageTag());
    assertEquals(-10, barcodes.getErrorCode());
    assertArrayEquals(new Object[] {textLine}, result.getRecognizedTextLinesResult().getItems());
    assertArrayEquals(new Object[] {parsed}, result.getParsedResult().getItems());
    ProcessedDocumentResult document = result.getProcessedDocumentResult();
    assertArrayEquals(new Object[] {quad}, document.getDetectedQuadResultItems());
    // A document view that has quads but no deskewed images gives an empty array, not null.
    assertEquals(0, document.getDeskewedImageResultItems().length);

    CapturedResult barcodesOnly = new CapturedResult("h", tag, new CapturedResultItem[] {barcode}, null, 0, "");
    // With only a barcode item, the other views are null rather than empty, and a result built
    // with no arguments has no views at all.
    assertNull(barcodesOnly.getRecognizedTextLinesResult());
    assertNull(barcodesOnly.getParsedResult());
    assertNull(barcodesOnly.getProcessedDocumentResult());
    assertNull(new CapturedResult().getDecodedBarcodesResult());
  }

  @Test
  public void parsedItemReadsItsFieldsFromItsJsonDepthFirst() {
    ParsedResultItem parsed = item(ParsedResultItem.class, 32, PARSED_JSON);
    // The keys are compared as a list, so their order counts. Depth-first puts the parent "name"
    // before its child "first", and only then the sibling "birth".
    assertEquals(new ArrayList<>(java.util.Arrays.asList("name", "first", "birth")),
        new ArrayList<>(parsed.getParsedFields().keySet()));
    assertEquals("Ann", parsed.getFieldValue("first"));
    assertEquals("ANN", parsed.getFieldRawValue("first"));
    // "name" has no RawValue member, so its Value, "Ann Lee", is expected in its place.
    assertEquals("Ann Lee", parsed.getFieldRawValue("name"));
    // The test expects MS_SUCCEEDED to read as 1 and VS_FAILED as 2, while "birth", which has no
    // status members, gives 0.
    assertEquals(1, parsed.getFieldMappingStatus("first"));
    assertEquals(2, parsed.getFieldValidationStatus("first"));
    assertEquals(0, parsed.getFieldMappingStatus("birth"));
    assertNull(parsed.getFieldValue("unknown"));
  }
}
