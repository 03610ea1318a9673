/*
 * Both fields are colour resource ids to resolve through Resources, not colour values.
 */
package res;

import app.main.R;

/** The scan region's default mask and border colours. */
public final class Colors {
    public static final int defaultMask = R.color.dce_mask;
    public static final int defaultBorder = R.color.dce_border;

    private Colors() {
    }
}
