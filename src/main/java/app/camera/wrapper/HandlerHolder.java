/*
 * Creates one main-looper handler when the class loads and shares it; work posted to it runs on
 * the main thread.
 */
package app.camera.wrapper;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper, for the camera view's gesture detectors.
 */
public final class HandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private HandlerHolder() {
    }
}
