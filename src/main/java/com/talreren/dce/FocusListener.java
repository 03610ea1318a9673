/*
 * A single callback, made once focusing ends, with the focused point.
 */
package com.talreren.dce;

import android.graphics.PointF;

public interface FocusListener {
    /** @param point the point that was focused on, as fractions (0 to 1) of the preview */
    void onFocusFinished(PointF point);
}
