/*
 * Callbacks for the results of continuous capture: one for the whole captured result and one for
 * each result kind. All are default methods, so a receiver implements only what it needs.
 */
package com.talreren.cvr;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * Receives the results of continuous capture. Every callback does nothing unless overridden; the
 * router produces only the kinds of result whose callbacks a receiver overrides.
 */
public interface CapturedResultReceiver {
    /**
     * Gets the whole captured result, beside the per-kind callbacks below.
     */
    default void onCapturedResultReceived(CapturedResult result) {
    }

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
