// Stand-in for CameraX's Camera2CameraControl (see androidx.camera.core.Camera): the Camera2 options
// go to the device's camera, each set replacing the one before.
package androidx.camera.camera2.interop;

import androidx.camera.core.CameraControl;
import camerax.DeviceCamera;
import com.google.common.util.concurrent.ListenableFuture;

public final class Camera2CameraControl {
  private final DeviceCamera camera;

  private Camera2CameraControl(DeviceCamera camera) {
    this.camera = camera;
  }

  public static Camera2CameraControl from(CameraControl cameraControl) {
    // Unlike CameraX, this stub makes no IllegalArgumentException check for a control not based on
    // Camera2.
    return new Camera2CameraControl((DeviceCamera) cameraControl);
  }

  public ListenableFuture<Void> setCaptureRequestOptions(CaptureRequestOptions options) {
    return camera.setCaptureRequestOptions(options);
  }

  public CaptureRequestOptions getCaptureRequestOptions() {
    return camera.getCaptureRequestOptions();
  }
}
