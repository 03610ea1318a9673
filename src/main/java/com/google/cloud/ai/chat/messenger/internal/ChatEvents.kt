/*
 * Turns an event posted by the page, given as a type and a data string, into the host's public
 * ChatMessengerEvent. The load, close and timeout events are singletons and ignore the data. A
 * clicked URI wraps the raw data string, and the tile-click and user-input events are read from
 * the data as JSON. Their Moshi adapters are built once and shared by all calls.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import com.google.cloud.ai.chat.messenger.ChatUserInputEnteredEvent
import com.google.cloud.ai.chat.messenger.CommerceAgentClosedEvent
import com.google.cloud.ai.chat.messenger.CommerceAgentLoadedEvent
import com.google.cloud.ai.chat.messenger.ProductTileClickedEvent
import com.google.cloud.ai.chat.messenger.UriClickedEvent
import com.squareup.moshi.Moshi

/** Public event: the page could not get the session data in time (SessionLoginTask). */
object SessionLoginTimeoutEvent : ChatMessengerEvent

/** Turns an event that the page posts (a type and its data) into the host's public event. */
object ChatEvents {
    private val moshi = Moshi.Builder().build()
    private val productTileAdapter = moshi.adapter(ProductTileClickedEvent::class.java)
    private val userInputAdapter = moshi.adapter(ChatUserInputEnteredEvent::class.java)

    /** Null for a type that the host has no event for, or data that does not read. */
    @JvmStatic
    fun parse(type: String, data: String): ChatMessengerEvent? =
        try {
            // Types must match exactly; any other type goes to else and gives null without
            // logging.
            when (type) {
                "commerce_agent_loaded" -> CommerceAgentLoadedEvent.INSTANCE
                "commerce_agent_closed" -> CommerceAgentClosedEvent.INSTANCE
                "session_login_timeout" -> SessionLoginTimeoutEvent
                // The data is the clicked address itself, not JSON.
                "uri_clicked_event" -> UriClickedEvent(data)
                "product_tile_clicked_event" -> productTileAdapter.fromJson(data)
                "user_input_entered_event" -> userInputAdapter.fromJson(data)
                else -> null
            }
        } catch (e: Exception) {
            // Any exception while reading, such as malformed JSON, is logged with the full data
            // and gives null instead of reaching the caller.
            Log.e("ChatFragment", "Unreadable $type event: $data", e)
            null
        }
}
