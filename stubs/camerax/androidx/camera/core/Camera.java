// Stand-in for CameraX (androidx.camera), which no registry here serves: its classes under their
// real names with the members that the app calls. The camera behind them is a device of the
// stand-in's own (camerax.DeviceCamera).
package androidx.camera.core;

public interface Camera {
  CameraControl getCameraControl();

  CameraInfo getCameraInfo();
}
