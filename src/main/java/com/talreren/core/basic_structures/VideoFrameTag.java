/*
 * Describes a video frame as an ImageTag with extra quality, clarity, crop and original-size
 * fields, all set and read through plain accessors with no checks. Both constructors pass 1 as the
 * middle superclass argument. toString combines these fields with the inherited image id, tag type
 * and distance mode.
 */
package com.talreren.core.basic_structures;

import android.graphics.Rect;

public class VideoFrameTag extends ImageTag {

    /**
     * The value 2 survives only in the no-argument constructor; the full constructor overwrites it
     * with its argument.
     */
    private int quality = 2;
    private boolean isCropped;
    private Rect cropRegion;
    private int originalWidth;
    private int originalHeight;


    public VideoFrameTag() {
        super(0, 1, 0);
    }

    public VideoFrameTag(int id, int distanceModeNumber, int quality, boolean isCrop, Rect inputCropRegion, int originalWidth, int originalHeight) {
        super(id, 1, distanceModeNumber);
        this.quality = quality;
        this.isCropped = isCrop;
        // The Rect is kept by reference, so later changes the caller makes to it are visible
        // through getCropRegion.
        this.cropRegion = inputCropRegion;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public int getClarity() {
        return clarity;
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public void setClarity(int clarity) {
        this.clarity = clarity;
    }

    /**
     * Neither constructor sets clarity, so it stays 0 until setClarity is called.
     */
    private int clarity;

    public void setCropRegion(Rect cropRegion) {
        this.cropRegion = cropRegion;
    }

    public void setCropped(boolean cropped) {
        isCropped = cropped;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "VideoFrameTag{" +
                "quality=" + quality +
                ", isCropped=" + isCropped +
                ", cropRegion=" + cropRegion +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                ", imageId=" + getImageId() +
                ", tagType=" + getTagType() +
                ", distanceMode=" + getDistanceMode() +
                ", clarity=" + clarity +
                '}';
    }
}
