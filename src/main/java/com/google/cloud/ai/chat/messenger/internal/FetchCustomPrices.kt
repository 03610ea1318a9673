/*
 * Answers a page's request for custom prices. The product requests JSON is parsed, the registered
 * price provider turns the requests into configs, and the configs go back as JSON on
 * functionArgsFlow in a ResolvePromiseEvent. On both the success path and the failure path, the
 * event carries success, resultJson and the caller's requestId.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import org.json.JSONObject

@Suppress("TooGenericExceptionCaught")
internal suspend fun CommerceAgentBridge.fetchCustomPrices(
    productRequestsJson: String,
    requestId: String,
) {
    // Any failure still resolves the promise for this requestId, with success false and the
    // message under "error".
    try {
        val provider =
            customPriceProvider
                ?: throw IllegalStateException("CustomPriceProvider is not registered")

        // A null result becomes an empty list, so the provider is still asked, with no requests.
        val requests = productRequestsAdapter.fromJson(productRequestsJson) ?: emptyList()
        val configs = provider.getCustomPrices(requests)
        val resultJson = priceConfigsAdapter.toJson(configs)
        // resultJson is put as a string, so the page receives the configs JSON nested as text
        // rather than as an object.
        val payload = JSONObject()
            .put("success", true)
            .put("resultJson", resultJson)
            .put("requestId", requestId)
        functionArgsFlow.tryEmit(ResolvePromiseEvent(payload))
    } catch (e: Exception) {
        Log.e("CommerceAgent", "Failed to fetch custom prices", e)
        // With no provider set, for example, resultJson becomes {"error":"CustomPriceProvider is
        // not registered"}.
        val errorJson = JSONObject().put("error", e.message).toString()
        val payload = JSONObject()
            .put("success", false)
            .put("resultJson", errorJson)
            .put("requestId", requestId)
        functionArgsFlow.tryEmit(ResolvePromiseEvent(payload))
    }
}
