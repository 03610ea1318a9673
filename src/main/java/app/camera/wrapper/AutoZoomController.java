/*
 * Turns a region of the preview into a zoom ratio for CameraXManager, from how much of the frame
 * the region covers now, and hands that ratio to the manager after clamping.
 */
package app.camera.wrapper;

import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

/**
 * Auto zoom: zooms the camera toward a region of the frame, within zoomRange.
 */
public final class AutoZoomController {
    private final CameraXManager manager;
    /** The zoom ratios that auto zoom may take; null means 1 to the camera's maximum. */
    public Range<Float> zoomRange;

    public AutoZoomController(CameraXManager manager) {
        this.manager = manager;
    }

    /**
     * Zooms so that the region (in frame pixels) would fill about 60% of the frame along its
     * tighter side. Example: a 320x180 region in a 1920x1080 frame at zoom 1 gives 3.6.
     */
    public void zoomToward(Rect region) {
        Size frame = manager.previewSize;
        // An empty region or an unknown frame size would divide by zero, so nothing changes then.
        if (region.isEmpty() || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return;
        }
        float fill = Math.min((float) frame.getWidth() / region.width(), (float) frame.getHeight() / region.height());
        Range<Float> range = zoomRange != null ? zoomRange : new Range<>(1f, manager.getMaxZoomRatio());
        // The result scales the current ratio: at zoom 2 the same 320x180 region gives 7.2 before
        // clamping, and with a maximum of 5 the ratio set is 5.
        manager.setZoomRatio(range.clamp(manager.zoomRatio * fill * 0.6f));
    }
}
