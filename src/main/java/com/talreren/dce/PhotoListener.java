/*
 * One callback receives a captured photo as JPEG bytes, with its width, height and clockwise turn.
 */
package com.talreren.dce;

public interface PhotoListener {
    /**
     * @param jpeg the photo as a JPEG file's bytes
     * @param rotationDegrees how far the photo must be turned clockwise to stand upright
     */
    void onPhotoOutput(byte[] jpeg, int width, int height, int rotationDegrees);
}
