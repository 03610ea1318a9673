package com.google.cloud.ai.chat.messenger.internal;

/** A public event of the chat that the host receives (loaded, closed, link and tile clicks). */
public interface ChatMessengerEvent {
}
