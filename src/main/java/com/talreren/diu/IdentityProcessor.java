/*
 * Wraps a native portrait-zone finder. Creating the object creates a native instance, and its
 * handle is kept in mInstance. findPortraitZone passes that handle and five intermediate result
 * units to native code, then turns the flat int array it gets back into a Quadrilateral. The
 * native instance is destroyed when the object is finalized.
 */
package com.talreren.diu;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;

public class IdentityProcessor {
    static {
        // The static block runs at class initialization, before any instance's field initializer
        // calls nativeCreateInstance, so the library is loaded first.
        System.loadLibrary("TalrerenCaptureVisionBundleJni");
    }

    /**
     * Handle to this object's native instance; every native call here receives it as nativePtr.
     */
    long mInstance = nativeCreateInstance();

    private native int[] nativeFindPortraitZone(
            long nativePtr,
            ScaledColourImageUnit scaledColourImageUnit,
            LocalizedTextLinesUnit localizedTextLinesUnit,
            RecognizedTextLinesUnit recognizedTextLinesUnit,
            DetectedQuadsUnit detectedQuadsUnit,
            DeskewedImageUnit deskewedImageUnit);
    private native long nativeCreateInstance();
    private native void nativeDestroyInstance(long nativePtr);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        nativeDestroyInstance(mInstance);
        // Cleared after destruction so the field no longer holds the released handle.
        mInstance = 0L;
    }

    public Quadrilateral findPortraitZone(
            ScaledColourImageUnit scaledColourImageUnit,
            LocalizedTextLinesUnit localizedTextLinesUnit,
            RecognizedTextLinesUnit recognizedTextLinesUnit,
            DetectedQuadsUnit detectedQuadsUnit,
            DeskewedImageUnit deskewedImageUnit) {
        int[] values = nativeFindPortraitZone(mInstance, scaledColourImageUnit, localizedTextLinesUnit, recognizedTextLinesUnit, detectedQuadsUnit, deskewedImageUnit);
        // Four points, stored as x/y pairs
        if (values != null && values.length == 8) {
            Quadrilateral quadrilateral = new Quadrilateral();
            // Point i takes values[2i] as x and values[2i+1] as y; for example
            // {10,20,110,20,110,220,10,220} gives (10,20), (110,20), (110,220), (10,220).
            for (int i = 0; i < 4; i++) {
                quadrilateral.points[i].x = values[2 * i];
                quadrilateral.points[i].y = values[2 * i + 1];
            }
            return quadrilateral;
        }
        // Reached when native code returns null or an array whose length is not 8, so callers must
        // handle a null result.
        return null;
    }
}
