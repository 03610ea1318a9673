// Stand-in for CameraX's CameraXExecutors (see androidx.camera.core.Camera).
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraXExecutors {
  private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "CameraX-io");
    thread.setDaemon(true);
    return thread;
  });

  private CameraXExecutors() {}

  /** Runs each task on the calling thread. */
  public static Executor directExecutor() {
    return Runnable::run;
  }

  public static Executor ioExecutor() {
    return IO;
  }

  public static Executor mainThreadExecutor() {
    // Here it is a plain Executor posting to the main looper, while CameraX returns a
    // ScheduledExecutorService.
    return new Handler(Looper.getMainLooper())::post;
  }
}
