// Stand-in for CameraX's ResolutionSelector (see androidx.camera.core.Camera).
package androidx.camera.core.resolutionselector;

/**
 * Unlike CameraX's ResolutionSelector, this stub has no resolution filter or allowed resolution
 * mode.
 */
public final class ResolutionSelector {
  private final AspectRatioStrategy aspectRatioStrategy;
  private final ResolutionStrategy resolutionStrategy;

  private ResolutionSelector(AspectRatioStrategy aspectRatioStrategy, ResolutionStrategy resolutionStrategy) {
    this.aspectRatioStrategy = aspectRatioStrategy;
    this.resolutionStrategy = resolutionStrategy;
  }

  public AspectRatioStrategy getAspectRatioStrategy() {
    return aspectRatioStrategy;
  }

  /** Null when the selector sets none: the use case's own default size is aimed at. */
  public ResolutionStrategy getResolutionStrategy() {
    return resolutionStrategy;
  }

  public static final class Builder {
    private AspectRatioStrategy aspectRatioStrategy = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;
    private ResolutionStrategy resolutionStrategy;

    public Builder setAspectRatioStrategy(AspectRatioStrategy aspectRatioStrategy) {
      this.aspectRatioStrategy = aspectRatioStrategy;
      return this;
    }

    public Builder setResolutionStrategy(ResolutionStrategy resolutionStrategy) {
      this.resolutionStrategy = resolutionStrategy;
      return this;
    }

    public ResolutionSelector build() {
      return new ResolutionSelector(aspectRatioStrategy, resolutionStrategy);
    }
  }
}
