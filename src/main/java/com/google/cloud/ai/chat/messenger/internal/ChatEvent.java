package com.google.cloud.ai.chat.messenger.internal;

/** An event inside the chat SDK. */
public interface ChatEvent {
}
