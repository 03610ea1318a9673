package com.google.cloud.ai.chat.messenger.internal

/** Command: the page starts a new session (its startNewSession function). */
object StartSessionEvent : ChatEvent
