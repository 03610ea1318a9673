// Stand-in for CameraX's FocusMeteringAction (see Camera).
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
  public static final int FLAG_AF = 1;
  public static final int FLAG_AE = 1 << 1;
  public static final int FLAG_AWB = 1 << 2;

  private final List<MeteringPoint> pointsAf;
  private final List<MeteringPoint> pointsAe;
  private final long autoCancelDurationInMillis;

  private FocusMeteringAction(Builder builder) {
    pointsAf = Collections.unmodifiableList(new ArrayList<>(builder.pointsAf));
    pointsAe = Collections.unmodifiableList(new ArrayList<>(builder.pointsAe));
    autoCancelDurationInMillis = builder.autoCancelDurationInMillis;
  }

  public List<MeteringPoint> getMeteringPointsAf() {
    return pointsAf;
  }

  public List<MeteringPoint> getMeteringPointsAe() {
    return pointsAe;
  }

  public long getAutoCancelDurationInMillis() {
    return autoCancelDurationInMillis;
  }

  public static final class Builder {
    private final List<MeteringPoint> pointsAf = new ArrayList<>();
    private final List<MeteringPoint> pointsAe = new ArrayList<>();
    private long autoCancelDurationInMillis = 5000;

    public Builder(MeteringPoint point, int meteringMode) {
      addPoint(point, meteringMode);
    }

    public Builder addPoint(MeteringPoint point, int meteringMode) {
      // Points flagged only FLAG_AWB are dropped here, whereas CameraX keeps them and returns them
      // from getMeteringPointsAwb.
      if ((meteringMode & FLAG_AF) != 0) {
        pointsAf.add(point);
      }
      if ((meteringMode & FLAG_AE) != 0) {
        pointsAe.add(point);
      }
      return this;
    }

    public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
      autoCancelDurationInMillis = timeUnit.toMillis(duration);
      return this;
    }

    public FocusMeteringAction build() {
      return new FocusMeteringAction(this);
    }
  }
}
