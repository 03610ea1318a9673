/*
 * A stateless ChatMessengerEvent with a single shared INSTANCE; the private constructor blocks
 * other instances, and equals compares by type alone.
 */
package com.google.cloud.ai.chat.messenger;

import com.google.cloud.ai.chat.messenger.internal.ChatMessengerEvent;

/** @noinspection ALL */

public final class CommerceAgentClosedEvent implements ChatMessengerEvent {
    
    public static final CommerceAgentClosedEvent INSTANCE = new CommerceAgentClosedEvent();

    private CommerceAgentClosedEvent() {}

    public boolean equals(Object other) {
        if (this == other) return true;
        //noinspection RedundantIfStatement
        if (!(other instanceof CommerceAgentClosedEvent)) return false;

        return true;
    }

    public int hashCode() {
        // A fixed constant, which stays consistent with equals because all instances compare
        // equal.
        return 2035534192;
    }

    
    public String toString() {
        return "CommerceAgentClosedEvent";
    }

}
