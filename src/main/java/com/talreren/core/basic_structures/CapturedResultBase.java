/*
 * Holds the fields every capture result shares. They are set once by the protected constructor and
 * read only through getters; the public no-argument constructor leaves them null or zero.
 */
package com.talreren.core.basic_structures;

import android.graphics.Matrix;

/**
 * What every result view shares: the original image's hash id and tag, the rotation of that image
 * and the error of the capture.
 */
public class CapturedResultBase {
    private String originalImageHashId;
    private ImageTag originalImageTag;
    private Matrix rotationTransformMatrix;
    private int errorCode;
    private String errorMessage;

    public CapturedResultBase() {
    }

    /**
     * The rotation comes as the 9 row-major values of a Matrix; null or another length leaves no
     * matrix.
     */
    protected CapturedResultBase(String originalImageHashId, ImageTag originalImageTag, float[] rotationTransformMatrix,
                                 int errorCode, String errorMessage) {
        this.originalImageHashId = originalImageHashId;
        this.originalImageTag = originalImageTag;
        // A 9-value array becomes a new Matrix through setValues; for example, {1,0,0,0,1,0,0,0,1}
        // gives the identity.
        if (rotationTransformMatrix != null && rotationTransformMatrix.length == 9) {
            this.rotationTransformMatrix = new Matrix();
            this.rotationTransformMatrix.setValues(rotationTransformMatrix);
        }
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getOriginalImageHashId() {
        return originalImageHashId;
    }

    public ImageTag getOriginalImageTag() {
        return originalImageTag;
    }

    /**
     * The held Matrix itself is returned, so changes a caller makes to it change this result too.
     */
    public Matrix getRotationTransformMatrix() {
        return rotationTransformMatrix;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
