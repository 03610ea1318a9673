package app.callback;

import gesture.TorchGestureListener;

public interface ResultCallback {
    /**
     * Does nothing by default, so implementers override only when needed.
     */
    default void onResult(TorchGestureListener info) {
    }
}
