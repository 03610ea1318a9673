/*
 * Declares a chat messenger that can launch its chat activity, start a new session and expose its
 * events as a SharedFlow, with Companion bound to ChatMessengerCompanion.INSTANCE.
 */
package com.google.cloud.ai.chat.messenger;

import com.google.cloud.ai.chat.messenger.internal.ChatMessengerCompanion;

import kotlinx.coroutines.flow.SharedFlow;

/** @noinspection ALL */
public interface ChatMessenger {

    void launchChatActivity();

    void startNewSession();

    SharedFlow getEvents();

    ChatMessengerCompanion Companion = ChatMessengerCompanion.INSTANCE;
}
