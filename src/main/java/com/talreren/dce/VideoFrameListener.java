/*
 * A callback that receives one video frame and a millisecond timestamp per call.
 */
package com.talreren.dce;

import com.talreren.core.basic_structures.ImageData;

public interface VideoFrameListener {
    /**
     * @param frame the whole frame (NV21)
     * @param timestamp when its processing started, in milliseconds
     */
    void onFrameOutput(ImageData frame, long timestamp);
}
