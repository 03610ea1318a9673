// Stand-in for CameraX's ResolutionStrategy (see androidx.camera.core.Camera).
package androidx.camera.core.resolutionselector;

import android.util.Size;

public final class ResolutionStrategy {
  public static final int FALLBACK_RULE_NONE = 0;
  public static final int FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER = 3;
  /** Takes the largest size available. */
  public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy(null, FALLBACK_RULE_NONE);

  private final Size boundSize;
  private final int fallbackRule;

  public ResolutionStrategy(Size boundSize, int fallbackRule) {
    this.boundSize = boundSize;
    this.fallbackRule = fallbackRule;
  }

  /** The size aimed at; null for the highest available. */
  public Size getBoundSize() {
    return boundSize;
  }

  public int getFallbackRule() {
    return fallbackRule;
  }
}
