/*
 * Holds the items of one capture together with the base result data, and offers typed views of
 * those items. Each view is built on first request by that view class's transformFrom(this) and
 * cached, so later calls return the same object.
 */
package com.talreren.cvr;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * @see DecodedBarcodesResult
 * @see ParsedResult
 * @see ProcessedDocumentResult
 */
public class CapturedResult extends CapturedResultBase {
  /**
   * Transient, so Java serialization and Gson's default exclusion skip these caches; a null cache
   * means the view is not built yet, or transformFrom returned null and will be called again.
   */
  private transient DecodedBarcodesResult decodedBarcodesResult;
  private transient ParsedResult parsedResult;
  private transient ProcessedDocumentResult processedDocumentResult;
  private transient RecognizedTextLinesResult recognizedTextLinesResult;

  private CapturedResultItem[] items;


  public CapturedResult() {
    // An empty array, not null, so a default-built result can be iterated without a null check.
    items = new CapturedResultItem[0];
  }

  protected CapturedResult(String originalImageHashId, ImageTag originalImageTag, CapturedResultItem[] items, float[] rotationTransformMatrix,
                           int errorCode, String errorString) {
    super(originalImageHashId, originalImageTag, rotationTransformMatrix, errorCode, errorString);
    this.items = items;
  }

  public DecodedBarcodesResult getDecodedBarcodesResult() {
    return decodedBarcodesResult != null ? decodedBarcodesResult : (
      decodedBarcodesResult = DecodedBarcodesResult.transformFrom(this)
    );
  }

  public CapturedResultItem[] getItems() {
    return items;
  }

  public ParsedResult getParsedResult() {
    return parsedResult != null ? parsedResult : (
      parsedResult = ParsedResult.transformFrom(this)
    );
  }

  public ProcessedDocumentResult getProcessedDocumentResult() {
    return processedDocumentResult != null ? processedDocumentResult : (
      processedDocumentResult = ProcessedDocumentResult.transformFrom(this)
    );
  }

  public RecognizedTextLinesResult getRecognizedTextLinesResult() {
    return recognizedTextLinesResult != null ? recognizedTextLinesResult : (
      recognizedTextLinesResult = RecognizedTextLinesResult.transformFrom(this)
    );
  }
}
