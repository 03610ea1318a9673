// Stand-in for CameraX's ImageCapture (see Camera): photos are JPEG images of the device's picture.
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;
import camerax.DeviceCamera;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
  public static final int ERROR_CAMERA_CLOSED = 3;
  public static final int ERROR_INVALID_CAMERA = 4;

  public abstract static class OnImageCapturedCallback {
    public void onCaptureSuccess(ImageProxy image) {
      image.close();
    }

    public void onError(ImageCaptureException exception) {}
  }


  private ImageCapture(Builder builder) {
    super(builder.resolutionSelector, builder.targetRotation);
  }

  /** The photo, or the error, goes to the callback on the executor. */
  public void takePicture(Executor executor, OnImageCapturedCallback callback) {
    DeviceCamera camera = boundCamera;
    if (camera == null) {
      executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
      return;
    }
    camera.takePicture(this, executor, callback);
  }

  public static final class Builder {
    private ResolutionSelector resolutionSelector;
    private int targetRotation;

    public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
      this.resolutionSelector = resolutionSelector;
      return this;
    }

    public Builder setTargetRotation(int rotation) {
      targetRotation = rotation;
      return this;
    }

    public ImageCapture build() {
      return new ImageCapture(this);
    }
  }
}
