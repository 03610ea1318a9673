/*
 * This is a drawable resource id to load through Resources, not an image itself.
 */
package res;

import app.main.R;

/** The scan region's laser line (a bitmap). */
public final class Drawables {
    public static final int scanLine = R.drawable.dce_scan_line;

    private Drawables() {
    }
}
