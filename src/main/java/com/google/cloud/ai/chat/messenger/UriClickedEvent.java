/*
 * Immutable event carrying one non-null URI string, compared, hashed and printed by that value
 * alone; the JsonClass annotation asks Moshi codegen for an adapter, which
 * UriClickedEventJsonAdapter provides.
 */
package com.google.cloud.ai.chat.messenger;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;
import com.google.cloud.ai.chat.messenger.internal.ChatMessengerEvent;

@JsonClass(generateAdapter = true)
public final class UriClickedEvent implements ChatMessengerEvent {
    public static final int $stable = 0;
    private final String uri;

    /**
     * A null uri is rejected here, so hashCode can call uri.hashCode() without a null check.
     */
    public UriClickedEvent(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
    }

    public final String getUri() {
        return this.uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriClickedEvent)) {
            return false;
        }
        UriClickedEvent uriClickedEvent = (UriClickedEvent) obj;
        return Intrinsics.areEqual(this.uri, uriClickedEvent.uri);
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public String toString() {
        return "UriClickedEvent(uri=" + this.uri + ')';
    }
}
