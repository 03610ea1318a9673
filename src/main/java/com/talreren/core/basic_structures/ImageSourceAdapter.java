/*
 * Keeps a bounded first-in first-out queue of copied images, guarded by locking on the deque, plus
 * volatile settings that a producer and the router read across threads. addImageToBuffer copies an
 * image and enqueues it under the overflow rule, and getImage takes the oldest one. startFetching
 * and stopFetching only flip a flag; a subclass decides what fetching does and answers
 * hasNextImageToFetch.
 */
package com.talreren.core.basic_structures;

import java.util.ArrayDeque;

/**
 * A source of images for the router: it buffers the images that it fetches, and the router takes
 * them from the buffer while capturing.
 */
public abstract class ImageSourceAdapter {
    /**
     * Native handle of a subclass whose source is native (such as a file fetcher); 0 otherwise.
     */
    protected long mISAInstance;

    /**
     * ArrayDeque is not thread-safe, so every access below locks on it.
     */
    private final ArrayDeque<ImageData> buffer = new ArrayDeque<>();
    /**
     * volatile makes a value set on one thread visible to the next read on another; these fields
     * need no lock.
     */
    private volatile boolean fetching;
    private volatile int bufferOverflowProtectionMode;
    /** How many images the buffer holds. */
    private volatile int maximumImageCount = 10;
    /** Which colour channels the images are used with (0: as the engine chooses). */
    private volatile int colourChannelUsageType;

    public abstract boolean hasNextImageToFetch();

    /**
     * Empty by default; a subclass overrides it to release what it holds.
     */
    protected void destroy() {
    }

    public void startFetching() {
        fetching = true;
    }

    public void stopFetching() {
        fetching = false;
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * The buffer keeps a copy of the image's bytes, since a camera reuses its arrays for the frames
     * that follow.
     */
    public void addImageToBuffer(ImageData image) {
        ImageData copy = new ImageData();
        // Only the byte array is cloned; imageTag stays shared with the caller's ImageData.
        copy.bytes = image.bytes == null ? null : image.bytes.clone();
        copy.width = image.width;
        copy.height = image.height;
        copy.stride = image.stride;
        copy.format = image.format;
        copy.orientation = image.orientation;
        copy.imageTag = image.imageTag;
        synchronized (buffer) {
            // A full buffer takes no new image in mode 0 (block); in mode 1 (update) it drops its
            // oldest image for the new one.
            if (buffer.size() >= maximumImageCount) {
                // Any mode other than 1 acts as block, so the new image is dropped; with a maximum
                // of 10 and 10 held, mode 1 removes the oldest and still ends at 10.
                if (bufferOverflowProtectionMode != 1) {
                    return;
                }
                buffer.pollFirst();
            }
            buffer.addLast(copy);
        }
    }

    /**
     * Takes the oldest buffered image out of the buffer; null when it is empty.
     */
    public ImageData getImage() {
        synchronized (buffer) {
            return buffer.pollFirst();
        }
    }

    public void setBufferOverflowProtectionMode(int mode) {
        bufferOverflowProtectionMode = mode;
    }

    public void clearBuffer() {
        synchronized (buffer) {
            buffer.clear();
        }
    }

    public int getImageCount() {
        synchronized (buffer) {
            return buffer.size();
        }
    }

    public boolean isBufferEmpty() {
        // The count is taken under the lock, but the answer can be stale once the lock is
        // released.
        return getImageCount() == 0;
    }

    public int getMaximumImageCount() {
        return maximumImageCount;
    }

    public void setMaximumImageCount(int count) {
        // Lowering the maximum does not trim the buffer; while more are held, each add is refused
        // or swaps out one oldest image, so only getImage brings the count down.
        maximumImageCount = count;
    }

    public int getColourChannelUsageType() {
        return colourChannelUsageType;
    }

    public void setColourChannelUsageType(int type) {
        colourChannelUsageType = type;
    }
}
