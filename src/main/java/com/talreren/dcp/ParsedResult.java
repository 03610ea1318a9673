/*
 * Gathers the parsed items of a CapturedResult into a standalone result. transformFrom keeps the
 * captured items of one type and casts them. It then passes them to the private constructor along
 * with the captured result's image id, its tag, its error code and message, and its rotation
 * matrix flattened to nine floats. The public constructor builds a result with an empty item
 * array.
 */
package com.talreren.dcp;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.cvr.CapturedResult;

import java.util.ArrayList;

/**
 * The parsed result items of a captured result, with its original image tag.
 */
public class ParsedResult extends CapturedResultBase {
    private ParsedResultItem[] items;

    public ParsedResult() {
        super();
        items = new ParsedResultItem[0];
    }

    private ParsedResult(String originalImageHashId, ImageTag tag, ParsedResultItem[] items, float[] matrix, int errorCode, String errorMessage) {
        super(originalImageHashId, tag, matrix, errorCode, errorMessage);
        this.items = items;
    }

    /**
     * Returns null, not an empty result, when the captured result has no parsed items.
     */
    public static ParsedResult transformFrom(CapturedResult capturedResult) {
        ArrayList<ParsedResultItem> parsedResultItems = new ArrayList<>();
        for (CapturedResultItem item : capturedResult.getItems()) {
            // Type 32 marks a parsed result item.
            if (item.getType() == 32) {
                // The cast requires every type-32 item to be a ParsedResultItem; any other class
                // with that type throws ClassCastException here.
                parsedResultItems.add((ParsedResultItem) item);
            }
        }
        if (parsedResultItems.isEmpty())
            return null;
        Matrix matrix = capturedResult.getRotationTransformMatrix();
        float[] matrixValues = new float[9];
        // A missing rotation matrix becomes the identity, so the nine values are always filled, in
        // that case with 1,0,0,0,1,0,0,0,1.
        if (matrix == null)
            matrix = new Matrix();
        matrix.getValues(matrixValues);
        return new ParsedResult(capturedResult.getOriginalImageHashId(), capturedResult.getOriginalImageTag(), parsedResultItems.toArray(new ParsedResultItem[0]), matrixValues, capturedResult.getErrorCode(), capturedResult.getErrorMessage());
    }

    public ParsedResultItem[] getItems() {
        return items;
    }
}
