/*
 * Forwards each bridge event to a single listener, first logging its type and data when debug
 * logging is enabled for its tag.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.util.Log;

public final class CommonBridgeComponent {
    public final BridgeEventListener eventCallback;

    public CommonBridgeComponent(BridgeEventListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    public final void postEvent(String type, String data) {
        if (Log.isLoggable("CommonBridgeComponent", Log.DEBUG)) {
            Log.d("CommonBridgeComponent", "postEvent: " + type + ", " + data);
        }
        eventCallback.dispatch(type, data);
    }
}
