/*
 * A stateless ChatMessengerEvent with a single shared INSTANCE; the private constructor blocks
 * other instances, and equals compares by type alone.
 */
package com.google.cloud.ai.chat.messenger;

import com.google.cloud.ai.chat.messenger.internal.ChatMessengerEvent;

/** @noinspection ALL */

public final class CommerceAgentLoadedEvent implements ChatMessengerEvent {
    
    public static final CommerceAgentLoadedEvent INSTANCE = new CommerceAgentLoadedEvent();

    private CommerceAgentLoadedEvent() {}

    public boolean equals(Object other) {
        if (this == other) return true;
        //noinspection RedundantIfStatement
        if (!(other instanceof CommerceAgentLoadedEvent)) return false;

        return true;
    }

    public int hashCode() {
        // A fixed constant, which stays consistent with equals because all instances compare
        // equal.
        return 1615508087;
    }

    
    public String toString() {
        return "CommerceAgentLoadedEvent";
    }

}
