package com.google.cloud.ai.chat.messenger.commerceagent

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.cloud.ai.chat.messenger.ChatMessenger
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentImpl
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentRegistry
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * The central interface for the commerce agent, serving as the entry point for
 * host applications to integrate a conversational commerce experience.
 *
 * **Usage Flow:**
 * 1.  **Initialize:** Call [CommerceAgent.init] to register the host app's implementation of
 *     the `SessionDataProvider` and other optional providers.
 * 2.  **Create Instance:** Call [CommerceAgent.create] to get an instance.
 * 3.  **Integrate UI:** Call [createChatFragment] to get the fragment to display in your app's
 *     UI hierarchy.
 */
public interface CommerceAgent : ChatMessenger {
    /**
     * Creates a chat fragment for the commerce agent.
     *
     * @return A fragment instance of the chat fragment.
     */
    public fun createChatFragment(): Fragment

    /**
     * Reports the host's cart contents. It is declared to throw JSONException, which Java callers
     * must catch or declare.
     */
    @Throws(JSONException::class)
    public fun cartUpdated(cartItems: List<CartItem>)

    /**
     * Set the meta data to the chat.
     *
     * @param metaData The meta data as a JSON object.
     */
    public fun setMetaData(metaData: JSONObject)

    public companion object {
        /**
         * Registers the providers supplied by the host app.
         *
         * @param sessionDataProvider  A mandatory session data provider.
         * @param cartUpdatesHandler  An optional cart updates handler.
         * @param cartProvider  An optional cart provider.
         * @param customPriceProvider  An optional custom price provider.
         */
        public fun init(
            sessionDataProvider: SessionDataProvider,
            cartUpdatesHandler: CartUpdatesHandler? = null,
            cartProvider: CartProvider? = null,
            customPriceProvider: CustomPriceProvider? = null
        ) {
            // Each call replaces all four providers. An optional provider left out is reset to
            // null rather than kept from an earlier call.
            CommerceAgentRegistry.sessionDataProvider = sessionDataProvider
            CommerceAgentRegistry.cartUpdatesHandler = cartUpdatesHandler
            CommerceAgentRegistry.cartProvider = cartProvider
            CommerceAgentRegistry.customPriceProvider = customPriceProvider
        }

        /**
         * Creates a new instance of the [CommerceAgent] interface with a random instance id.
         *
         * @return An instance of [CommerceAgent].
         *
         * @see init
         */
        public fun create(context: Context, settings: CommerceAgentSettings): CommerceAgent =
            CommerceAgentImpl(context, settings, UUID.randomUUID().toString())

        // Lets internal callers choose the instance id. The public overload builds the same
        // implementation with a random UUID string instead.
        @JvmName("create")
        internal fun create(context: Context, settings: CommerceAgentSettings, instanceId: String):
                CommerceAgent = CommerceAgentImpl(context, settings, instanceId)
    }
}
