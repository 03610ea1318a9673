/*
 * Answers a page's getCart request. The registered cart provider's items are serialized by
 * cartItemsAdapter and emitted on functionArgsFlow as a ResolvePromiseEvent carrying success,
 * resultJson and requestId.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import org.json.JSONObject

@Suppress("TooGenericExceptionCaught")
internal suspend fun CommerceAgentBridge.getCart(requestId: String) {
    // A missing provider or a failing getCart still resolves the promise, with success false and
    // the same requestId.
    try {
        val provider =
            cartProvider ?: throw IllegalStateException("CartProvider is not registered")
        val items = provider.getCart()
        val resultJson = cartItemsAdapter.toJson(items)
        // resultJson holds the items JSON as a string nested in the payload, not as an object.
        val payload = JSONObject()
            .put("success", true)
            .put("resultJson", resultJson)
            .put("requestId", requestId)
        functionArgsFlow.tryEmit(ResolvePromiseEvent(payload))
    } catch (e: Exception) {
        Log.e("CommerceAgent", "Failed to get cart details", e)
        // A null message is dropped by put, giving "{}".
        val errorJson = JSONObject().put("error", e.message).toString()
        // The failure payload has the same three keys as the success one, so the page reads both
        // the same way.
        val payload = JSONObject()
            .put("success", false)
            .put("resultJson", errorJson)
            .put("requestId", requestId)
        functionArgsFlow.tryEmit(ResolvePromiseEvent(payload))
    }
}
