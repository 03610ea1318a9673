/*
 * A single callback for each change of camera state, as an int.
 */
package com.talreren.dce;

public interface CameraStateListener {
    /**
     * @param state 0 opening, 1 open, 2 closing, 3 closed
     */
    void onCameraStateChanged(int state);
}
