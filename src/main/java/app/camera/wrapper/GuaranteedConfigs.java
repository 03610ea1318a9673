/*
 * A concurrent map of per-camera capabilities, plus a search for the highest preset that every
 * stored camera can preview. resolvePreset uses its aspectRatio parameter, not the static field of
 * that name.
 */
package app.camera.wrapper;

import android.util.Size;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The largest sizes that each camera guarantees (filled by CameraXManager when a bind fails), and
 * the preset that all of them can serve.
 */
public final class GuaranteedConfigs {
    /** Camera id to its capabilities. */
    public static final Map<String, CameraCapabilities> configs = new ConcurrentHashMap<>();
    /** The aspect ratio of the fallback analysis: 0 for 4:3, 1 for 16:9. */
    public static int aspectRatio = 0;

    private GuaranteedConfigs() {
    }

    /**
     * Lowers the preset (1 to 5, see ResolutionSelectors) until its size in the aspect ratio fits
     * within every known camera's largest preview size; 1 is the lowest. With no camera known the
     * preset stays.
     */
    public static int resolvePreset(int preset, int aspectRatio) {
        // Example: with one camera whose largest preview is 1920x1080, preset 4 in 16:9
        // (2560x1440) does not fit and preset 3 (1920x1080) does, giving 3.
        for (int candidate = preset; candidate > 1; candidate--) {
            Size size = ResolutionSelectors.presetSize(candidate, aspectRatio);
            boolean fits = true;
            for (CameraCapabilities capabilities : configs.values()) {
                Size preview = capabilities.previewSize;
                // A camera with no preview size fails every candidate, pulling the result down to
                // 1.
                fits &= preview != null && size.getWidth() <= preview.getWidth() && size.getHeight() <= preview.getHeight();
            }
            if (fits) {
                return candidate;
            }
        }
        return 1;
    }
}
