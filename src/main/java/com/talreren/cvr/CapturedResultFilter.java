/*
 * Callbacks, one per result kind, that see results before the receivers do. Original images,
 * barcodes, text lines, processed documents and parsed results each have their own method. Each is
 * a default method, so an implementation overrides only the kinds it wants.
 */
package com.talreren.cvr;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * Sees each kind of result before the receivers do; every callback does nothing unless
 * overridden.
 */
public interface CapturedResultFilter {
    default void onOriginalImageResultReceived(OriginalImageResultItem result) {
    }

    default void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
    }

    default void onRecognizedTextLinesReceived(RecognizedTextLinesResult result) {
    }

    default void onProcessedDocumentResultReceived(ProcessedDocumentResult result) {
    }

    default void onParsedResultsReceived(ParsedResult result) {
    }
}
