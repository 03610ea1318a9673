/*
 * Chat event carrying a loading time as a long, compared and hashed by that value alone.
 */
package com.google.cloud.ai.chat.messenger.internal;

public final class SendLoadedLogEvent implements ChatEvent {
    public final long loadingTime;

    public SendLoadedLogEvent(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendLoadedLogEvent)) {
            return false;
        }
        SendLoadedLogEvent event = (SendLoadedLogEvent) other;
        return loadingTime == event.loadingTime;
    }

    @java.lang.Override()
    public int hashCode() {
        // Long.hashCode keeps the hash consistent with equals, since equal times give equal
        // hashes.
        return Long.hashCode(loadingTime);
    }

    @java.lang.Override()
    public java.lang.String toString() {
        // For example, a time of 1200 prints as SendLoadedLog(loadingTime=1200).
        return "SendLoadedLog(loadingTime=" + loadingTime + ")";
    }
}
