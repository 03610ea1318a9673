/*
 * Holds layout resource ids to inflate, not views. The private constructor keeps the class as
 * constants only.
 */
package res;

import app.main.R;

/** The capture SDK's layouts, in the app's resources. */
public final class CameraViewLayout {
    /** CameraView's overlays. */
    public static final int layout = R.layout.dce_camera_view;
    /** ImageEditorView's image and drawing canvas. */
    public static final int IMAGE_EDITOR = R.layout.dce_image_editor_view;

    private CameraViewLayout() {
    }
}
