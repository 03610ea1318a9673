/*
 * A single callback with the state as a bare int, so a lambda can serve.
 */
package com.talreren.cvr;

/**
 * Told each time the router's capture state changes.
 */
public interface CaptureStateListener {
    void onCaptureStateChanged(int state);
}
