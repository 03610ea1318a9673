package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

/**
 * UtilityModule class.<br>
 */
public class UtilityModule {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    public static native String nativeModuleGetVersion();

    /**
     * Get the version information of this module.
     *
     * @return The version information of this module returned as string.
     */
    public static String getVersion() {
        // Wraps the native string; for example, native "X" gives "2.4.10(Algorithm:X)". The 2.4.10
        // prefix is fixed here.
        return "2.4.10(Algorithm:" + nativeModuleGetVersion() + ")";
    }
}
