/*
 * Names the two kinds of chat a fragment can show.
 */
package com.google.cloud.ai.chat.messenger.internal

/** Which chat a ChatActivity or ChatFragment shows; passed by name as the extra "chatType". */
enum class ChatType {
    CHAT_MESSENGER,
    COMMERCE_AGENT,
}
