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

    private final ArrayDeque<ImageData> buffer = new ArrayDeque<>();
    private volatile boolean fetching;

    public abstract boolean hasNextImageToFetch();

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

    public void addImageToBuffer(ImageData image) {
        synchronized (buffer) {
            buffer.addLast(image);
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

    public void clearBuffer() {
        synchronized (buffer) {
            buffer.clear();
        }
    }
}
