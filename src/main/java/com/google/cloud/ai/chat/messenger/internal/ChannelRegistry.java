/*
 * Keeps one shared flow per instance id in a static map, so every caller using the same id gets
 * the same flow to emit to or collect from.
 */
package com.google.cloud.ai.chat.messenger.internal;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import java.util.LinkedHashMap;

public abstract class ChannelRegistry {
    public static final LinkedHashMap channels = new LinkedHashMap<>();

    /** Returns the flow for {@code instanceId}, creating one on first use. */
    public static MutableSharedFlow getChannel(String instanceId) {
        LinkedHashMap registry = ChannelRegistry.channels;
        Object channel = registry.get(instanceId);
        if (channel == null) {
            // No replay, room for 20 buffered values, and emitters suspend once that buffer is
            // full.
            channel = SharedFlowKt.MutableSharedFlow(0, 20, BufferOverflow.SUSPEND);
            registry.put(instanceId, channel);
        }
        return (MutableSharedFlow) channel;
    }
}
