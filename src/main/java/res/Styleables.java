/*
 * boxView is the attribute array to pass to obtainStyledAttributes. The two ints are indexes into
 * the resulting TypedArray, not resource ids.
 */
package res;

import app.main.R;

/** BoxView's layout attributes: the scan region's mask and border colours. */
public final class Styleables {
    public static final int[] boxView = R.styleable.DceBoxView;
    public static final int boxViewMaskColor = R.styleable.DceBoxView_dceMaskColor;
    public static final int boxViewBorderColor = R.styleable.DceBoxView_dceBorderColor;

    private Styleables() {
    }
}
