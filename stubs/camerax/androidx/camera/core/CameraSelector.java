// Stand-in for CameraX's CameraSelector (see Camera).
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {
  public static final int LENS_FACING_FRONT = 0;
  public static final int LENS_FACING_BACK = 1;
  public static final int LENS_FACING_EXTERNAL = 2;
  public static final CameraSelector DEFAULT_BACK_CAMERA = new Builder().requireLensFacing(LENS_FACING_BACK).build();
  public static final CameraSelector DEFAULT_FRONT_CAMERA = new Builder().requireLensFacing(LENS_FACING_FRONT).build();

  private final Integer lensFacing;
  private final List<CameraFilter> filters;

  private CameraSelector(Integer lensFacing, List<CameraFilter> filters) {
    this.lensFacing = lensFacing;
    this.filters = filters;
  }

  /** The lens facing that the selector requires, or null. */
  public Integer getLensFacing() {
    return lensFacing;
  }

  /** The selector names no physical camera. */
  public String getPhysicalCameraId() {
    // Always null in this stub, which offers no way to choose a physical camera, unlike CameraX,
    // whose builder can set one.
    return null;
  }

  /** The cameras that the selector keeps, in the given order. */
  public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
    List<CameraInfo> kept = new ArrayList<>(cameraInfos);
    if (lensFacing != null) {
      kept.removeIf(info -> info.getLensFacing() != lensFacing);
    }
    for (CameraFilter filter : filters) {
      kept = filter.filter(kept);
    }
    return kept;
  }

  public static final class Builder {
    private Integer lensFacing;
    private final List<CameraFilter> filters = new ArrayList<>();

    public Builder requireLensFacing(int lensFacing) {
      this.lensFacing = lensFacing;
      return this;
    }

    public Builder addCameraFilter(CameraFilter filter) {
      filters.add(filter);
      return this;
    }

    public CameraSelector build() {
      return new CameraSelector(lensFacing, new ArrayList<>(filters));
    }
  }
}
