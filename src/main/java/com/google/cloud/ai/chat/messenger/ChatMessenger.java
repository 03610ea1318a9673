package com.google.cloud.ai.chat.messenger;

import com.google.cloud.ai.chat.messenger.internal.SingletonHolder;

import gb.y_2;

/** @noinspection ALL */
public interface ChatMessenger {

    void launchChatActivity();

    void startNewSession();

    y_2 getEvents();

    /**
     * Shared instance, reached as ChatMessenger.Companion.
     */
    SingletonHolder Companion = SingletonHolder.instance;
}
