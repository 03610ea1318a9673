package com.google.cloud.ai.chat.messenger.internal

internal suspend fun collectSession(sessionKey: String, source: ChatFragment, target: ChatConfig) {
    val session = ChannelRegistry.getChannel(sessionKey)

    val collector = ChatEventCollector(source, target)
    // Returns only after collection ends, with events going through the collector.
    session.collect(collector)
}
