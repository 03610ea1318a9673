/*
 * Static JNI calls for the native captured-result receiver. They create one bound to a dispatcher,
 * set the bit mask of result types it observes, look up the callback for one type, and destroy it.
 */
package com.talreren.cvr.native_crr;

/**
 * The native captured-result receiver behind a ResultDispatcher: it calls back the dispatcher's
 * on* methods for the result types it is told to observe.
 */
final class NativeClass {
    private NativeClass() {
    }

    static native long nativeCreateInstance(ResultDispatcher dispatcher);

    static native void nativeSetObservedTypes(long instance, int observedTypes);

    /** The callback for one result type bit: its name, then the descriptors of its parameters. */
    static native String[] nativeGetMethodNameAndArgsName(int observedType);

    static native void nativeDestroyInstance(long instance);
}
