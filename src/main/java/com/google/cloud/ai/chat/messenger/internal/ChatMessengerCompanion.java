/*
 * Holds a single shared ChatMessengerCompanion instance and nothing else.
 */
package com.google.cloud.ai.chat.messenger.internal;

public final class ChatMessengerCompanion {

    /**
     * Created eagerly at class initialization; every caller shares this instance.
     */
    public static final ChatMessengerCompanion INSTANCE = new ChatMessengerCompanion();
}
