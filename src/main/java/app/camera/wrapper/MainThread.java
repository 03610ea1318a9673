/*
 * From the main thread the task finishes before the call returns; from any other thread it is
 * posted and runs later, in the order of posting.
 */
package app.camera.wrapper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when called there, else posted to it.
 */
public final class MainThread {
    private MainThread() {
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
