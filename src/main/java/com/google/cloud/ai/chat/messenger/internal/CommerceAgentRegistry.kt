/*
 * Holds process-wide provider slots, which bridges read when they are built, and one shared event
 * flow per settings id. The map of flows is guarded by its own lock, so concurrent lookups for the
 * same id get the same flow.
 */
package com.google.cloud.ai.chat.messenger.internal

import com.google.cloud.ai.chat.messenger.commerceagent.CartProvider
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdatesHandler
import com.google.cloud.ai.chat.messenger.commerceagent.CustomPriceProvider
import com.google.cloud.ai.chat.messenger.commerceagent.SessionDataProvider
import kotlinx.coroutines.flow.MutableSharedFlow

/** The host's providers (CommerceAgent.init) and, per settings id, the flow of public events. */
object CommerceAgentRegistry {
    @JvmField var sessionDataProvider: SessionDataProvider? = null
    @JvmField var cartUpdatesHandler: CartUpdatesHandler? = null
    @JvmField var cartProvider: CartProvider? = null
    @JvmField var customPriceProvider: CustomPriceProvider? = null

    private val settingsFlows = HashMap<String, MutableSharedFlow<ChatMessengerEvent>>()

    /** The events of the agents created with this settings id (CommerceAgent.events). */
    @JvmStatic
    fun getSettingsFlow(settingsId: String): MutableSharedFlow<ChatMessengerEvent> =
        synchronized(settingsFlows) {
            // Flows are never removed, so each id's flow lives as long as the process. Up to 20
            // events can be buffered for slow collectors, and an emit with no collector is lost.
            settingsFlows.getOrPut(settingsId) { MutableSharedFlow(extraBufferCapacity = 20) }
        }
}
