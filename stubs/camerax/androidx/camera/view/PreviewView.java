// Stand-in for CameraX's PreviewView (see androidx.camera.core.Camera). It draws the frames that
// the camera device gives its surface provider (camerax.PreviewSurface) itself, in either
// implementation mode, scaled to fill it (FILL_CENTER, cropping the frame) or to fit in it
// (FIT_CENTER) and centred; its metering points are fractions of its size. The device's sensor
// coordinates are fractions of the frame (see camerax.Frame).
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import camerax.PreviewSurface;
import java.util.concurrent.Executor;

public class PreviewView extends FrameLayout {
  public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

  public enum ScaleType { FILL_CENTER, FIT_CENTER }

  public interface OnFrameUpdateListener {
    void onFrameUpdate(long timestamp);
  }

  private final Preview.SurfaceProvider surfaceProvider = new PreviewSurface() {
    @Override
    public void onFrame(int[] argb, int width, int height, long timestamp) {
      if (argb != framePixels) {
        framePixels = argb;
        frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        postInvalidate();
      }
      Executor executor = frameUpdateExecutor;
      OnFrameUpdateListener listener = frameUpdateListener;
      if (listener != null) {
        executor.execute(() -> listener.onFrameUpdate(timestamp));
      }
    }
  };
  private volatile int[] framePixels;
  private volatile Bitmap frame;
  private volatile ScaleType scaleType = ScaleType.FILL_CENTER;
  private volatile Executor frameUpdateExecutor;
  private volatile OnFrameUpdateListener frameUpdateListener;

  public PreviewView(Context context) {
    this(context, null);
  }

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    setBackgroundColor(Color.BLACK);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  public MeteringPointFactory getMeteringPointFactory() {
    return new MeteringPointFactory() {
      @Override
      protected PointF convertPoint(float x, float y) {
        // These are fractions of the view, not of the frame: the crop or letterbox that
        // frameToView applies is not undone, whereas CameraX's factory maps view points through
        // the preview's transform.
        return new PointF(x / getWidth(), y / getHeight());
      }
    };
  }

  /**
   * The mode is ignored here, whereas CameraX's PreviewView uses it to choose a SurfaceView or a
   * TextureView for the preview.
   */
  public void setImplementationMode(ImplementationMode mode) {}

  public void setScaleType(ScaleType scaleType) {
    this.scaleType = scaleType;
    postInvalidate();
  }

  /** Told, on the executor, of each frame that the preview shows. */
  public void setFrameUpdateListener(Executor executor, OnFrameUpdateListener listener) {
    frameUpdateExecutor = executor;
    frameUpdateListener = listener;
  }

  /** From the sensor's coordinates to the view's; null before a frame and a size. */
  public Matrix getSensorToViewTransform() {
    Bitmap shown = frame;
    if (shown == null || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    Matrix matrix = new Matrix();
    matrix.setScale(shown.getWidth(), shown.getHeight());
    matrix.postConcat(frameToView(shown));
    return matrix;
  }

  private Matrix frameToView(Bitmap shown) {
    float widthScale = (float) getWidth() / shown.getWidth();
    float heightScale = (float) getHeight() / shown.getHeight();
    float scale = scaleType == ScaleType.FILL_CENTER ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    matrix.postTranslate((getWidth() - shown.getWidth() * scale) / 2, (getHeight() - shown.getHeight() * scale) / 2);
    return matrix;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Bitmap shown = frame;
    if (shown != null && getWidth() > 0 && getHeight() > 0) {
      canvas.drawBitmap(shown, frameToView(shown), null);
    }
  }
}
