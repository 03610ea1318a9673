/*
 * Builds a barcode-only result from a general CapturedResult by keeping just its barcode items and
 * copying over the image hash id, image tag, error code and message. The rotation transform matrix
 * is flattened to nine floats before it reaches the base class.
 */
package com.talreren.dbr;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.cvr.CapturedResult;

import java.util.ArrayList;

/**
 * Class for the original image tag and decoded barcode data info.
 */
public class DecodedBarcodesResult extends CapturedResultBase {
    private BarcodeResultItem[] items;

    /**
     * Starts with an empty array rather than null, so getItems on a default instance returns a
     * zero-length array.
     */
    public DecodedBarcodesResult(){
        super();
        items = new BarcodeResultItem[0];
    }

    private DecodedBarcodesResult(String originalImageHashId, ImageTag tag, BarcodeResultItem[] items, float[] matrix, int errorCode, String errorMessage){
        super(originalImageHashId,tag,matrix,errorCode,errorMessage);
        this.items = items;
    }
    /**
     * Returns null, not an empty result, when the captured result holds no barcode items.
     */
    public static DecodedBarcodesResult transformFrom(CapturedResult capturedResult)
    {
        ArrayList<BarcodeResultItem> barcodeResultItems = new ArrayList<>();
        for(CapturedResultItem item : capturedResult.getItems())
        {
            // Type 2 marks a barcode result item.
            if(item.getType() == 2)
            {
                // The cast assumes every item reporting type 2 is a BarcodeResultItem; any other
                // class with that type would throw ClassCastException here.
                barcodeResultItems.add((BarcodeResultItem) item);
            }
        }
        if(barcodeResultItems.isEmpty())
            return null;
        Matrix matrix = capturedResult.getRotationTransformMatrix();
        float[] matrixValues = new float[9];
        // A missing matrix is replaced by a new Matrix, which is the identity, so the nine values
        // are always filled.
        if(matrix == null)
            matrix = new Matrix();
        matrix.getValues(matrixValues);
        return new DecodedBarcodesResult(capturedResult.getOriginalImageHashId(),capturedResult.getOriginalImageTag(),barcodeResultItems.toArray(new BarcodeResultItem[0]),matrixValues,capturedResult.getErrorCode(),capturedResult.getErrorMessage());
    }

    /**
     * Obtains the barcode result array in the DecodedBarcodesResult object.
     *
     * @return  The barcode result array.
     *
     * @see BarcodeResultItem
     */
    public BarcodeResultItem[] getItems() {
        return items;
    }
}
