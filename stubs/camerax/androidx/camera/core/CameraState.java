// Stand-in for CameraX's CameraState (see Camera).
package androidx.camera.core;

/**
 * Unlike CameraX's CameraState, this stub carries only a type and never a StateError.
 */
public final class CameraState {
  public enum Type {
    PENDING_OPEN,
    OPENING,
    OPEN,
    CLOSING,
    CLOSED
  }

  private final Type type;

  private CameraState(Type type) {
    this.type = type;
  }

  public static CameraState create(Type type) {
    return new CameraState(type);
  }

  public Type getType() {
    return type;
  }

  @Override
  public String toString() {
    return "CameraState{" + type + "}";
  }
}
