/*
 * Chat event carrying a JSON object, with equality and hashing based on that object.
 */
package com.google.cloud.ai.chat.messenger.internal;

import org.json.JSONObject;

import java.util.Objects;

public final class ResolvePromiseEvent implements ChatEvent {
    public final JSONObject data;

    public ResolvePromiseEvent(JSONObject data) {
        this.data = data;
    }

    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResolvePromiseEvent)) {
            return false;
        }
        ResolvePromiseEvent event = (ResolvePromiseEvent) other;
        // Equality delegates to the data object's equals through Objects.equals, which also treats
        // two null fields as equal.
        return Objects.equals(data, event.data);
    }

    @java.lang.Override()
    public int hashCode() {
        return data.hashCode();
    }

    @java.lang.Override()
    public java.lang.String toString() {
        // Prints as ResolvePromise(data=...), using the object's own string form.
        return "ResolvePromise(data=" + data + ")";
    }
}
