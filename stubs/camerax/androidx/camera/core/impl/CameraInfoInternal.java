// Stand-in for CameraX's CameraInfoInternal (see androidx.camera.core.Camera).
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;

public interface CameraInfoInternal extends CameraInfo {
  String getCameraId();
}
