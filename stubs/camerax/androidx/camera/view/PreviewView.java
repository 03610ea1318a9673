// Stand-in for CameraX's PreviewView (see androidx.camera.core.Camera). It draws no picture (the
// device draws no preview); the frame fills it, so its metering points are fractions of its size.
package androidx.camera.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
  private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

  public PreviewView(Context context) {
    this(context, null);
  }

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  public MeteringPointFactory getMeteringPointFactory() {
    return new MeteringPointFactory() {
      @Override
      protected PointF convertPoint(float x, float y) {
        return new PointF(x / getWidth(), y / getHeight());
      }
    };
  }
}
