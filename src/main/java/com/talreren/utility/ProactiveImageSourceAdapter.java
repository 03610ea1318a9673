package com.talreren.utility;

import com.talreren.core.basic_structures.ImageSourceAdapter;

/**
 * Provides the ability to proactively fetch images inside the module instead of pushing them from the user.
 */
public abstract class ProactiveImageSourceAdapter extends ImageSourceAdapter {
    /**
     * Sets the interval between consecutive fetches in the proactive pipeline.
     *
     * @param imageFetchInterval The time interval between consecutive fetches.
     */
    public void setImageFetchInterval(int imageFetchInterval) {
        // Works on the native handle that a subclass constructor stores in mISAInstance. The
        // interval lives on the native side, not in a Java field.
        nativeSetImageFetchInterval(mISAInstance, imageFetchInterval);
    }

    /**
     * Gets the interval between consecutive fetches in the proactive pipeline.
     *
     * @return The time interval between consecutive fetches.
     */
    public int getImageFetchInterval() {
        return nativeGetImageFetchInterval(mISAInstance);
    }

    private native void nativeSetImageFetchInterval(long instance, int fetchInterval);

    private native int nativeGetImageFetchInterval(long instance);
}
