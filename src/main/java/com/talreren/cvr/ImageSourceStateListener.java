/*
 * A single callback with the state as a bare int, so a lambda can serve.
 */
package com.talreren.cvr;

/**
 * Told each time the state of the router's image source changes.
 */
public interface ImageSourceStateListener {
    void onImageSourceStateReceived(int state);
}
