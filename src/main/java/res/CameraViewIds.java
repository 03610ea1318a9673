/*
 * Names the app's view ids for findViewById. The lowercase fields and the two uppercase ones all
 * hold plain R.id values, and the class cannot be instantiated.
 */
package res;

import app.main.R;

/** The views of the capture SDK's layouts (CameraViewLayout). */
public final class CameraViewIds {
    public static final int scanRegionView = R.id.dce_scan_region;
    public static final int layerCanvas = R.id.dce_layer_canvas;
    public static final int cameraSwitch = R.id.dce_camera_switch;
    public static final int torch = R.id.dce_torch;
    public static final int IMAGE_VIEW = R.id.dce_image_view;
    public static final int LAYER_CANVAS = R.id.dce_editor_canvas;

    private CameraViewIds() {
    }
}
