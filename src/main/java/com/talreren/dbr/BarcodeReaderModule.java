package com.talreren.dbr;

import app.camera.wrapper.NativeLibLoader;

/**
 * The BarcodeReader Module class provides static methods to get the version of the BarcodeReader module.
 */
public class BarcodeReaderModule {
    static {
        // Touching the loader forces its static initialization before any native call.
        int defaultFlags = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * This method returns the version string of the Barcode Reader module.
     *
     * @return the version string of the Barcode Reader module, in the form "11.4.10(Algorithm:xxx)"
     */
    public static String getVersion() {
        // The version prefix is a fixed string, and only the algorithm part comes from the native
        // library.
        return "11.4.10(Algorithm:" + nativeGetVersion() + ")";
    }

    /**
     * This relies on the static block above having run the loader first.
     */
    private static native String nativeGetVersion();
}
