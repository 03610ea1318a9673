// Stand-in for CameraX's Camera2Interop (see androidx.camera.core.Camera): the Camera2 options and
// the session capture callback that a use case's builder carries.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import androidx.camera.core.ExtendableBuilder;

public final class Camera2Interop {
  /** The key of the session capture callback in a use case's config (the stand-in's own). */
  public static final Object SESSION_CAPTURE_CALLBACK = new Object();

  private Camera2Interop() {}

  public static final class Extender<T> {
    private final ExtendableBuilder<T> baseBuilder;

    public Extender(ExtendableBuilder<T> baseBuilder) {
      this.baseBuilder = baseBuilder;
    }

    public <ValueT> Extender<T> setCaptureRequestOption(CaptureRequest.Key<ValueT> key, ValueT value) {
      // Stored under the raw CaptureRequest.Key here; CameraX wraps the key in a config option
      // first.
      baseBuilder.getMutableConfig().put(key, value);
      return this;
    }

    public Extender<T> setSessionCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback) {
      baseBuilder.getMutableConfig().put(SESSION_CAPTURE_CALLBACK, captureCallback);
      return this;
    }
  }
}
