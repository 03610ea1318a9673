// Stand-in for CameraX's AspectRatioStrategy (see androidx.camera.core.Camera).
package androidx.camera.core.resolutionselector;

import androidx.camera.core.AspectRatio;

public final class AspectRatioStrategy {
  public static final int FALLBACK_RULE_NONE = 0;
  public static final int FALLBACK_RULE_AUTO = 1;
  public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(AspectRatio.RATIO_4_3, FALLBACK_RULE_AUTO);
  public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(AspectRatio.RATIO_16_9, FALLBACK_RULE_AUTO);

  private final int preferredAspectRatio;
  private final int fallbackRule;

  public AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
    this.preferredAspectRatio = preferredAspectRatio;
    this.fallbackRule = fallbackRule;
  }

  public int getPreferredAspectRatio() {
    return preferredAspectRatio;
  }

  public int getFallbackRule() {
    return fallbackRule;
  }
}
