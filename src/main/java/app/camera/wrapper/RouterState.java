/*
 * isActive lets a single capture through even when continuous capture is stopped or paused:
 * capturing=true with stopped=true is active, while stopped=false with paused=true is not.
 */
package app.camera.wrapper;

/**
 * The router's capture state, shared with its result dispatcher and intermediate-result manager:
 * a single capture in progress, or continuous capture started and not paused.
 */
public class RouterState {
    public volatile boolean capturing;
    public volatile boolean paused;
    /** No continuous capture runs until startCapturing clears this. */
    public volatile boolean stopped = true;

    /** Whether results are handed on to the receivers now. */
    public boolean isActive() {
        return capturing || (!stopped && !paused);
    }
}
