/*
 * Checks that resolution changes requested from other threads, and delivered to the main looper
 * only after release(), leave the manager's image analysis unset.
 */
package app.camera.wrapper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import androidx.camera.core.ImageProxy;
import com.talreren.dce.CameraLifecycleOwner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraXManagerTest {
  /** Resolution changes from another thread reach the main thread after release(). */
  @Test
  public void aRebindThatRunsAfterReleaseDoesNothing() throws Exception {
    CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    CameraXManager manager = new CameraXManager(new CameraLifecycleOwner(), cameras, ImageProxy::close);
    // Each preset is set from its own thread and joined, so both calls have returned before
    // release() runs.
    for (int preset : new int[] {2, 6}) {
      Thread thread = new Thread(() -> manager.setResolutionMode(preset));
      thread.start();
      thread.join();
    }
    manager.release();
    // Idling runs the work posted to the main looper, which now comes after release().
    shadowOf(Looper.getMainLooper()).idle();
    // A null imageAnalysis shows that the late rebind built nothing.
    assertNull(manager.imageAnalysis);
  }
}
