/*
 * Holds the drawable resource ids of two torch images, and the class holds constants only.
 */
package res;

import app.main.R;

/** The torch button's two states. */
public final class DrawableIds {
    public static final int torchOpen = R.drawable.dce_torch_on;
    public static final int torchClose = R.drawable.dce_torch_off;

    private DrawableIds() {
    }
}
