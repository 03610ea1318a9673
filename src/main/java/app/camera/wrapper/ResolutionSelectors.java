/*
 * Turns an integer preset into a CameraX ResolutionSelector: the aspect ratio goes into an
 * AspectRatioStrategy with automatic fallback, and presetSize gives the target of a
 * ResolutionStrategy. getSupportedSizes separately lists a camera's YUV sizes from camera2.
 */
package app.camera.wrapper;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Resolution presets as CameraX resolution selectors: 1 is 480p, 2 720p, 3 1080p, 4 1440p, 5 2160p,
 * each aimed at that height or the closest below it (else above), and 6 the highest that the
 * camera gives. Any other preset is 1080p.
 */
public final class ResolutionSelectors {
    /**
     * Indexed by preset; slot 0 is never read, since presetSize maps every preset outside 1 to 5
     * to slot 3.
     */
    private static final int[] HEIGHTS = {0, 480, 720, 1080, 1440, 2160};

    private ResolutionSelectors() {
    }

    /** 480p is taken in 4:3 (640x480), the other presets in 16:9. */
    public static ResolutionSelector forPreset(int preset) {
        return forPresetAndAspectRatio(preset, preset == 1 ? AspectRatio.RATIO_4_3 : AspectRatio.RATIO_16_9);
    }

    /**
     * @param aspectRatio 0 for 4:3, 1 for 16:9 (CameraX's AspectRatio values)
     */
    public static ResolutionSelector forPresetAndAspectRatio(int preset, int aspectRatio) {
        ResolutionSelector.Builder builder = new ResolutionSelector.Builder()
                .setAspectRatioStrategy(new AspectRatioStrategy(aspectRatio, AspectRatioStrategy.FALLBACK_RULE_AUTO));
        // Preset 6 skips presetSize entirely and asks for the largest size.
        if (preset == 6) {
            return builder.setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY).build();
        }
        return builder.setResolutionStrategy(new ResolutionStrategy(presetSize(preset, aspectRatio),
                ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER)).build();
    }

    /** The size that a preset (1 to 5) stands for in the aspect ratio. */
    static Size presetSize(int preset, int aspectRatio) {
        // Widths use integer division: 720p gives 1280x720 in 16:9 and 960x720 in 4:3, while 480
        // in 16:9 gives 853x480, 7680/9 truncated. Any aspect ratio other than 0 counts as 16:9.
        int height = HEIGHTS[preset >= 1 && preset <= 5 ? preset : 3];
        return new Size(aspectRatio == AspectRatio.RATIO_4_3 ? height * 4 / 3 : height * 16 / 9, height);
    }

    /**
     * The camera's sizes for YUV frames, smallest area first; empty for an unknown camera.
     */
    public static List<Size> getSupportedSizes(CameraManager cameraManager, String cameraId) {
        List<Size> sizes = new ArrayList<>();
        try {
            // A null camera id leaves the list empty without asking the camera service.
            StreamConfigurationMap map = cameraId == null ? null : cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                sizes.addAll(Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888)));
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // Nothing has been added when getCameraCharacteristics throws, so this is the empty
            // list.
            return sizes;
        }
        // Areas are multiplied as long, and List.sort is stable, so sizes of equal area keep the
        // camera's order; 640x480 (307200) comes before 1280x720 (921600).
        sizes.sort(Comparator.comparingLong(size -> (long) size.getWidth() * size.getHeight()));
        return sizes;
    }
}
