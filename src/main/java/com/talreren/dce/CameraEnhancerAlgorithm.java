/*
 * Native entry points for the enhancer's frame analysis. Frames go in through analyzeFrame; the
 * other calls read clarity, stability and whether focusing is needed, set the motion speed, decide
 * exposure, apply JSON settings, or reset and clear. Only nativeGetVersion is static and needs no
 * instance.
 */
package com.talreren.dce;

import app.camera.wrapper.NativeLibLoader;

import com.talreren.core.basic_structures.ImageData;

/**
 * The engine's frame analysis for the enhancer: licence, frame stability, sharpness and motion,
 * focus and exposure decisions.
 */
final class CameraEnhancerAlgorithm {
    static {
        // Touching the loader forces its static initialization before any native call.
        int defaultFlags = NativeLibLoader.DEFAULT_FLAGS;
    }

    static native String nativeGetVersion();

    /** 0 when the licence allows the enhanced features. */
    native int checkLicense();

    native void reset();

    /**
     * nv21 holds one NV21 frame; stride is the length of a row in bytes, which may be larger than
     * width.
     */
    native void analyzeFrame(byte[] nv21, int width, int height, int stride, int frameId);

    /**
     * Measures the sharpness of the image given, apart from the frames passed to analyzeFrame.
     */
    native float computeClarity(ImageData imageData);

    /** How many frames in a row differed from the one before by less than the threshold. */
    native int stableFrameCount(int threshold);

    native boolean isFocusNeeded();

    native void setMotionSpeed(float speed);

    /** Whether the exposure is ready for the frame. */
    native boolean updateExposure(boolean focusing);

    /** 0, or -10030 when the settings cannot be parsed. */
    native int applySettings(String settingsJson);

    /** Drops the last frame. */
    native void clear();
}
