package com.google.cloud.ai.chat.messenger.internal

/** The chat instance whose commands (ChannelRegistry) a fragment sends to its page. */
class ChatConfig(@JvmField val instanceId: String)
