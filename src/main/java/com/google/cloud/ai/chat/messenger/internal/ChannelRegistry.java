package com.google.cloud.ai.chat.messenger.internal;

import gb.A_2;

import java.util.LinkedHashMap;

public abstract class ChannelRegistry {
    /**
     * Nothing in this class removes entries, so a flow lasts as long as its map entry.
     */
    public static final LinkedHashMap channels = new LinkedHashMap<>();

    /** Returns the flow for {@code instanceId}, creating one on first use. */
    public static gb.t_2 getChannel(String instanceId) {
        LinkedHashMap registry = ChannelRegistry.channels;
        Object channel = registry.get(instanceId);
        // A stored null counts as absent and is replaced with a new flow.
        if (channel == null) {
            channel = A_2.b(0, 20, null, 5, null);
            registry.put(instanceId, channel);
        }
        return (gb.t_2) channel;
    }
}
