/*
 * Gathers the text-line items of a CapturedResult into a standalone result. transformFrom filters
 * the captured items by type, casts them, and copies in the captured result's image id, tag, error
 * code and message. It also copies the rotation matrix as nine floats, through the private
 * constructor. The public constructor yields an empty item array rather than null.
 */
package com.talreren.dlr;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.cvr.CapturedResult;

import java.util.ArrayList;

/**
 * The recognized text lines of a captured result, with its original image tag.
 */
public class RecognizedTextLinesResult extends CapturedResultBase {
    private TextLineResultItem[] items;

    public RecognizedTextLinesResult() {
        super();
        items = new TextLineResultItem[0];
    }

    private RecognizedTextLinesResult(String originalImageHashId, ImageTag tag, TextLineResultItem[] items, float[] matrix, int errorCode, String errorMessage) {
        super(originalImageHashId, tag, matrix, errorCode, errorMessage);
        this.items = items;
    }

    /**
     * Returns null, not an empty result, when the captured result has no text line items.
     */
    public static RecognizedTextLinesResult transformFrom(CapturedResult capturedResult) {
        ArrayList<TextLineResultItem> textLineResultItems = new ArrayList<>();
        for (CapturedResultItem item : capturedResult.getItems()) {
            // Type 4 marks a text line result item.
            if (item.getType() == 4) {
                // Every type-4 item must be a TextLineResultItem, or the cast throws
                // ClassCastException.
                textLineResultItems.add((TextLineResultItem) item);
            }
        }
        if (textLineResultItems.isEmpty())
            return null;
        Matrix matrix = capturedResult.getRotationTransformMatrix();
        float[] matrixValues = new float[9];
        // With no rotation matrix the identity is used, so the values come out as
        // 1,0,0,0,1,0,0,0,1 rather than all zeros.
        if (matrix == null)
            matrix = new Matrix();
        matrix.getValues(matrixValues);
        // toArray with a zero-length array allocates a new array sized to the list.
        return new RecognizedTextLinesResult(capturedResult.getOriginalImageHashId(), capturedResult.getOriginalImageTag(), textLineResultItems.toArray(new TextLineResultItem[0]), matrixValues, capturedResult.getErrorCode(), capturedResult.getErrorMessage());
    }

    public TextLineResultItem[] getItems() {
        return items;
    }
}
