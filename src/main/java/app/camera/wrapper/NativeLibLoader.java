package app.camera.wrapper;

public abstract class NativeLibLoader {
    // Assigned in the static initializer, so reading it loads the native library
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // An UnsatisfiedLinkError passes out unchanged, and later uses of the class then throw
        // NoClassDefFoundError.
        System.loadLibrary("TalrerenCaptureVisionBundleJni");
    }
}
