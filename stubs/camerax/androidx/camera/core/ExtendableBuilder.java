// Stand-in for CameraX's ExtendableBuilder (see Camera): a use case builder whose options
// Camera2Interop.Extender extends. Its config is a plain map in the stand-in.
package androidx.camera.core;

import java.util.Map;

public interface ExtendableBuilder<T> {
  Map<Object, Object> getMutableConfig();

  T build();
}
