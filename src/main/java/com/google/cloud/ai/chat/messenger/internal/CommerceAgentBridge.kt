/*
 * Gives the page's JavaScript interface its dependencies: the host's providers, read from
 * CommerceAgentRegistry once at construction, and Moshi adapters for cart, price and result types.
 * Each request method receives a request id chosen by the page, launches its work in the
 * fragment's lifecycle scope and returns at once. dispatchCallback sends an answer for a request
 * id back to the page as a function call. Only the session data provider is required; the others
 * may be null.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import com.google.cloud.ai.chat.messenger.commerceagent.CartItem
import com.google.cloud.ai.chat.messenger.commerceagent.CartProvider
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdateResult
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdatesHandler
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import com.google.cloud.ai.chat.messenger.commerceagent.CustomPriceProvider
import com.google.cloud.ai.chat.messenger.commerceagent.SessionDataProvider
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceConfig
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceProductRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The commerce agent's JavaScript interface: the page posts its events and asks the host's
 * providers (session data, cart, custom prices, cart update); each request carries an id, and its
 * answer goes back to the page as a function call with that id.
 */
internal class CommerceAgentBridge(
    private val fragment: ChatFragment,
    private val instanceId: String,
    private val settings: CommerceAgentSettings,
    val commonBridge: CommonBridgeComponent,
) {
    /**
     * Taken at construction, so requireContext throws if the fragment is not attached when the
     * bridge is built.
     */
    val context: Context = fragment.requireContext().applicationContext
    /**
     * Each provider is read once here, so later registry changes do not reach an existing bridge;
     * a missing session provider throws IllegalStateException.
     */
    val sessionDataProvider: SessionDataProvider = checkNotNull(CommerceAgentRegistry.sessionDataProvider) {
        "SessionDataProvider is not initialized. Please call CommerceAgent.init in Application.onCreate() method."
    }
    val cartProvider: CartProvider? = CommerceAgentRegistry.cartProvider
    val cartUpdatesHandler: CartUpdatesHandler? = CommerceAgentRegistry.cartUpdatesHandler
    val customPriceProvider: CustomPriceProvider? = CommerceAgentRegistry.customPriceProvider

    /**
     * The adapters are built once per bridge and reused by every request.
     */
    private val moshi = Moshi.Builder().build()
    val cartItemsAdapter: JsonAdapter<List<CartItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CartItem::class.java))
    val productRequestsAdapter: JsonAdapter<List<YourPriceProductRequest>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, YourPriceProductRequest::class.java))
    val priceConfigsAdapter: JsonAdapter<List<YourPriceConfig>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, YourPriceConfig::class.java))
    val cartUpdateResultAdapter: JsonAdapter<CartUpdateResult> = moshi.adapter(CartUpdateResult::class.java)
    private val settingsAdapter = moshi.adapter(CommerceAgentSettings::class.java)

    /** The commands of this instance, which the fragment sends on to the page. */
    @Suppress("UNCHECKED_CAST")
    val functionArgsFlow = ChannelRegistry.getChannel(instanceId) as MutableSharedFlow<ChatEvent>

    /** Answers the page's request [requestId] through its function [method]. */
    fun dispatchCallback(requestId: String, success: Boolean, resultJson: String, method: String) {
        // Example: request "7", success and "[]" give
        // {"success":true,"resultJson":"[]","requestId":"7"}. The result stays a JSON string
        // inside the payload, not a nested object.
        val payload = JSONObject()
            .put("success", success)
            .put("resultJson", resultJson)
            .put("requestId", requestId)
        // Reads fragment.webView at call time, so an answer that arrives after the view is
        // destroyed is dropped.
        fragment.sendFunctionCall(fragment.webView, instanceId, method, payload)
    }

    @JavascriptInterface
    fun postEvent(type: String, data: String) = commonBridge.postEvent(type, data)

    @JavascriptInterface
    fun getCommerceAgentSettings(): String = settingsAdapter.toJson(settings)

    @JavascriptInterface
    fun requestSessionData(requestId: String, sessionId: String) {
        // JavascriptInterface methods run off the main thread. Launching into the lifecycle scope
        // moves the work onto the main dispatcher and cancels it when the fragment is destroyed.
        fragment.lifecycleScope.launch { SessionLoginTask(this@CommerceAgentBridge, requestId, sessionId).run() }
    }

    @JavascriptInterface
    fun requestCart(requestId: String) {
        fragment.lifecycleScope.launch { getCart(requestId) }
    }

    @JavascriptInterface
    fun requestCustomPrices(requestId: String, productRequestsJson: String) {
        fragment.lifecycleScope.launch { fetchCustomPrices(productRequestsJson, requestId) }
    }

    @JavascriptInterface
    fun requestCartUpdate(requestId: String, cartItemsJson: String, actionType: String, trigger: String) {
        // Returns before the update is handled; the page learns the outcome only from the answer
        // carrying requestId.
        fragment.lifecycleScope.launch { handleCartUpdate(cartItemsJson, actionType, trigger, requestId) }
    }
}
