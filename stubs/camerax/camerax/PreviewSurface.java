// The stand-in's hook between its camera device and PreviewView (see DeviceCamera): a preview's
// surface provider that takes the camera's frames as pictures.
package camerax;

import androidx.camera.core.Preview;

public interface PreviewSurface extends Preview.SurfaceProvider {
  /** A frame of the bound preview: its ARGB pixels (the same array while the picture stays). */
  void onFrame(int[] argb, int width, int height, long timestamp);
}
