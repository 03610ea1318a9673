// Stand-in for CameraX's UseCase (see Camera).
package androidx.camera.core;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.lifecycle.LifecycleOwner;
import camerax.DeviceCamera;

public abstract class UseCase {
  /**
   * The stand-in's bookkeeping, kept by ProcessCameraProvider: the camera and the lifecycle owner
   * that the use case is bound to, and the size chosen for it; all null while it is unbound.
   */
  public volatile DeviceCamera boundCamera;
  public LifecycleOwner boundOwner;
  public volatile Size boundResolution;

  private final ResolutionSelector resolutionSelector;
  private volatile int targetRotation;

  UseCase(ResolutionSelector resolutionSelector, int targetRotation) {
    this.resolutionSelector = resolutionSelector;
    this.targetRotation = targetRotation;
  }

  public ResolutionSelector getResolutionSelector() {
    return resolutionSelector;
  }

  public int getTargetRotation() {
    return targetRotation;
  }

  public void setTargetRotation(int rotation) {
    targetRotation = rotation;
  }

  /**
   * The chosen size while bound, else null. The device's sensors are upright (orientation 0), so
   * its frames are never rotated.
   */
  public ResolutionInfo getResolutionInfo() {
    Size resolution = boundResolution;
    return resolution == null ? null : new ResolutionInfo(resolution, 0);
  }
}
