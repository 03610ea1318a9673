// Stand-in for CameraX's Camera2CameraInfo (see androidx.camera.core.Camera).
package androidx.camera.camera2.interop;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;

public final class Camera2CameraInfo {
  private final CameraInfoInternal cameraInfo;

  private Camera2CameraInfo(CameraInfoInternal cameraInfo) {
    this.cameraInfo = cameraInfo;
  }

  public static Camera2CameraInfo from(CameraInfo cameraInfo) {
    // Unlike CameraX, this stub makes no IllegalArgumentException check for an info not based on
    // Camera2.
    return new Camera2CameraInfo((CameraInfoInternal) cameraInfo);
  }

  public String getCameraId() {
    return cameraInfo.getCameraId();
  }
}
