// Stand-in for CameraX's Preview (see Camera). A bound preview stands for the camera's repeating
// request, whose capture results go to the session capture callback that Camera2Interop.Extender
// set on its builder, and whose frames go to a PreviewView's surface provider
// (camerax.PreviewSurface).
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;
import java.util.HashMap;
import java.util.Map;

public final class Preview extends UseCase {
  /** Where the preview draws: PreviewView's (camerax.PreviewSurface). */
  public interface SurfaceProvider {}

  private final Map<Object, Object> config;
  private volatile SurfaceProvider surfaceProvider;

  private Preview(Builder builder) {
    super(builder.resolutionSelector, builder.targetRotation);
    config = new HashMap<>(builder.config);
  }

  public SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    this.surfaceProvider = surfaceProvider;
  }

  /** An option that Camera2Interop.Extender set on the builder, or null (the stand-in's hook). */
  public Object getConfigOption(Object key) {
    return config.get(key);
  }

  public static final class Builder implements ExtendableBuilder<Preview> {
    private final Map<Object, Object> config = new HashMap<>();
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

    @Override
    public Map<Object, Object> getMutableConfig() {
      return config;
    }

    @Override
    public Preview build() {
      return new Preview(this);
    }
  }
}
