/*
 * This is a dimension resource id, to resolve through Resources before use.
 */
package res;

import app.main.R;

/** The scan region's border width. */
public final class Dimens {
    public static final int borderStrokeWidth = R.dimen.dce_border_stroke_width;

    private Dimens() {
    }
}
