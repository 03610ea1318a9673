/*
 * An image's tag: id and distance mode can be changed after construction, while the tag type is
 * fixed.
 */
package com.talreren.core.basic_structures;

/**
 * Tag of an image: its id, what kind of source tagged it (1 is a video frame) and the distance
 * mode it was taken in.
 */
public class ImageTag {
    private int imageId;
    /**
     * final, so a tag keeps its kind of source even when the id or distance mode are reset.
     */
    private final int tagType;
    private int distanceMode;

    public ImageTag(int imageId, int tagType, int distanceMode) {
        this.imageId = imageId;
        this.tagType = tagType;
        this.distanceMode = distanceMode;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getTagType() {
        return tagType;
    }

    public int getDistanceMode() {
        return distanceMode;
    }

    public void setDistanceMode(int distanceMode) {
        this.distanceMode = distanceMode;
    }
}
