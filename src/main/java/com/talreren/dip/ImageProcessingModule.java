package com.talreren.dip;

import app.camera.wrapper.NativeLibLoader;

public class ImageProcessingModule {
    static {
        // Reading the field initializes the loader class.
        int flags = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * get the version information.
     *
     * @return version info
     */
    public static String getVersion() {
        // The leading number is fixed in Java; only the part in parentheses comes from native
        // code.
        return "3.4.10(Algorithm:" + nativeGetVersion() + ")";
    }

    private static native String nativeGetVersion();
}
