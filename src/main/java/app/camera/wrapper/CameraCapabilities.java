/*
 * A plain holder for one camera's values, kept in GuaranteedConfigs.configs; its fields stay 0 or
 * null until set, and toString prints all four.
 */
package app.camera.wrapper;

import android.util.Size;

/**
 * The largest sizes that one camera guarantees for preview, recording and JPEG, and its hardware
 * level (see GuaranteedConfigs).
 */
public final class CameraCapabilities {
    public int hardwareLevel;
    public Size previewSize;
    public Size recordSize;
    public Size maximumSize;

    @Override
    public String toString() {
        return "CameraCapabilities{hardwareLevel=" + hardwareLevel + ", previewSize=" + previewSize
                + ", recordSize=" + recordSize + ", maximumSize=" + maximumSize + '}';
    }
}
