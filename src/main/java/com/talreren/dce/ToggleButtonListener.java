/*
 * A single callback that carries a boolean from a button tap.
 */
package com.talreren.dce;

/**
 * Told when one of CameraView's buttons is tapped: the torch button gives its new state, the
 * camera-switch button always false.
 */
interface ToggleButtonListener {
    void onStateChanged(boolean isOn);
}
