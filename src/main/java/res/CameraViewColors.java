/*
 * Gives the app's colour resource ids fixed names under res. Each is a resource id, not an ARGB
 * value, so it must be resolved through the app's Resources before drawing. The private
 * constructor leaves the class as constants only.
 */
package res;

import app.main.R;

/** The preset drawing styles' colours. */
public final class CameraViewColors {
    public static final int BLUE_STROKE = R.color.dce_blue_stroke;
    public static final int GREEN_STROKE = R.color.dce_green_stroke;
    public static final int ORANGE_STROKE = R.color.dce_orange_stroke;
    public static final int YELLOW_STROKE = R.color.dce_yellow_stroke;
    public static final int BLUE_FILL = R.color.dce_blue_fill;
    public static final int GREEN_FILL = R.color.dce_green_fill;
    public static final int ORANGE_FILL = R.color.dce_orange_fill;
    public static final int YELLOW_FILL = R.color.dce_yellow_fill;
    public static final int TEXT = R.color.dce_text;

    private CameraViewColors() {
    }
}
