// Stand-in for CameraX's CameraInfo (see Camera).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
  LiveData<CameraState> getCameraState();

  LiveData<ZoomState> getZoomState();

  /** TorchState.ON or TorchState.OFF. */
  LiveData<Integer> getTorchState();

  /** One of CameraSelector's LENS_FACING_ values. */
  int getLensFacing();
}
