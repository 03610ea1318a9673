// Stand-in for CameraX's CaptureRequestOptions (see androidx.camera.core.Camera).
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;
import java.util.HashMap;
import java.util.Map;

public final class CaptureRequestOptions {
  private final Map<CaptureRequest.Key<?>, Object> options;

  private CaptureRequestOptions(Map<CaptureRequest.Key<?>, Object> options) {
    this.options = options;
  }

  /** The option's value, or null when it is not set. */
  @SuppressWarnings("unchecked")
  public <ValueT> ValueT getCaptureRequestOption(CaptureRequest.Key<ValueT> key) {
    return (ValueT) options.get(key);
  }

  public static final class Builder {
    private final Map<CaptureRequest.Key<?>, Object> options = new HashMap<>();

    public <ValueT> Builder setCaptureRequestOption(CaptureRequest.Key<ValueT> key, ValueT value) {
      options.put(key, value);
      return this;
    }

    public CaptureRequestOptions build() {
      return new CaptureRequestOptions(new HashMap<>(options));
    }
  }
}
