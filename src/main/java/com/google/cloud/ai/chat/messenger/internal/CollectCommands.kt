/*
 * Routes one chat instance's channel of commands into a ChatEventCollector for the fragment and
 * suspends the caller while collection lasts.
 */
package com.google.cloud.ai.chat.messenger.internal

internal suspend fun collectCommands(instanceId: String, fragment: ChatFragment, config: ChatConfig) {
    val channel = ChannelRegistry.getChannel(instanceId)

    val collector = ChatEventCollector(fragment, config)
    // Returns only after collection ends, with events going through the collector.
    channel.collect(collector)
}
