/*
 * Names the app's dimension resource ids. Each is an id to resolve through Resources, for example
 * with getDimensionPixelSize, not a size in pixels. The class cannot be instantiated.
 */
package res;

import app.main.R;

/** The camera view's button places and the drawing styles' stroke width. */
public final class CameraViewDimens {
    public static final int torchX = R.dimen.dce_torch_x;
    public static final int torchY = R.dimen.dce_torch_y;
    public static final int cameraEndMargin = R.dimen.dce_camera_end_margin;
    public static final int cameraWidth = R.dimen.dce_button_width;
    public static final int cameraTopMargin = R.dimen.dce_camera_top_margin;
    public static final int STROKE_WIDTH = R.dimen.dce_stroke_width;

    private CameraViewDimens() {
    }
}
