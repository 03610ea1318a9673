/*
 * Static JNI entry points that pass named in-memory buffers to the engine, one for each resource
 * kind, and clear the capture model buffers. The private constructor leaves the class with no
 * instances.
 */
package com.talreren.cvr.resource_loader;

/**
 * Appends resource files to the engine under their names; each call answers 0 on success.
 */
final class NativeResourceLoaderUtil {
    private NativeResourceLoaderUtil() {
    }

    static native int nativeAppendCaptureModelBuffer(String name, byte[] buffer, int instanceCount);

    static native int nativeAppendDictionaryBuffer(String name, byte[] buffer);

    static native int nativeAppendConfusableCharactersBuffer(String name, byte[] buffer);

    static native int nativeAppendOverlappingCharactersBuffer(String name, byte[] buffer);

    /**
     * The length travels apart from the buffer, together with a password and flags.
     */
    static native int nativeAppendResourceBuffer(String name, byte[] buffer, int length, String password, int flags);

    static native void nativeClearCaptureModelBuffers();
}
