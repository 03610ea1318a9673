package com.talreren.dlr;

import app.camera.wrapper.NativeLibLoader;

public class LabelRecognizerModule{
    static {
        // Reading the field initializes the loader class.
        int flags = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * get the version number.
     *
     * @return version numbers
     */
    public static String getVersion() {
        // The leading number is fixed in Java; only the algorithm part in parentheses comes from
        // native code.
        return "4.4.10" + "(Algorithm:" + nativeGetVersion() + ")";
    }

    /**
     * get the version information.
     *
     * @return version info
     */
    private static native String nativeGetVersion();
}
