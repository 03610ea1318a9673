// Stand-in for CameraX's CameraControl (see Camera).
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
  ListenableFuture<Void> enableTorch(boolean torch);

  ListenableFuture<Void> setZoomRatio(float ratio);

  ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);

  /** A request that the camera could not carry out because it is not active. */
  final class OperationCanceledException extends Exception {
    public OperationCanceledException(String message) {
      super(message);
    }
  }
}
