// Stand-in for CameraX's ImageAnalysis (see Camera).
package androidx.camera.core;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import camerax.Frame;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
  public interface Analyzer {
    void analyze(ImageProxy image);

    default Size getDefaultTargetResolution() {
      return null;
    }
  }

  private Executor executor;
  private Analyzer analyzer;
  private final AtomicBoolean analyzing = new AtomicBoolean();

  private ImageAnalysis(Builder builder) {
    super(builder.resolutionSelector, builder.targetRotation);
  }

  public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
    this.executor = executor;
    this.analyzer = analyzer;
  }

  public synchronized void clearAnalyzer() {
    executor = null;
    analyzer = null;
  }

  /**
   * The stand-in's hook: the device hands each frame here, and it goes to the analyzer on the
   * analyzer's executor. While the analyzer has not closed the last frame, new ones are dropped
   * (CameraX's default, keep only the latest).
   */
  public void deliver(Frame frame) {
    Executor executor;
    Analyzer analyzer;
    synchronized (this) {
      executor = this.executor;
      analyzer = this.analyzer;
    }
    if (analyzer == null || !analyzing.compareAndSet(false, true)) {
      return;
    }
    frame.onClose = () -> analyzing.set(false);
    try {
      executor.execute(() -> analyzer.analyze(frame));
    } catch (RejectedExecutionException e) {
      analyzing.set(false);
    }
  }

  public static final class Builder {
    private ResolutionSelector resolutionSelector;
    private int targetRotation;

    public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
      this.resolutionSelector = resolutionSelector;
      return this;
    }

    public Builder setTargetRotation(int rotation) {
      targetRotation = rotation;
      return this;
    }

    public ImageAnalysis build() {
      return new ImageAnalysis(this);
    }
  }
}
