/*
 * Carries out a cart update that the page asked for. The items JSON is parsed, the action type and
 * trigger strings are mapped onto CartActionType and CartActionTrigger, and the registered
 * CartUpdatesHandler runs on them. Its result is serialized and sent back through dispatchCallback
 * under the method resolveCartUpdatePromise. This answer goes through dispatchCallback, while the
 * price and cart requests emit a ResolvePromiseEvent.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionTrigger
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionType
import org.json.JSONObject
import java.util.Locale

/**
 * Every failure, including a missing handler, is caught so the caller always gets a
 * resolveCartUpdatePromise answer for this requestId.
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun CommerceAgentBridge.handleCartUpdate(
    cartItemsJson: String,
    actionType: String,
    trigger: String,
    requestId: String,
) {
    try {
        val handler =
            cartUpdatesHandler
                ?: throw IllegalStateException("CartUpdatesHandler is not registered")

        // A null result becomes an empty list, so the handler still runs with no items.
        val cartItems = cartItemsAdapter.fromJson(cartItemsJson) ?: emptyList()
        // Unknown action types and triggers fall back to OTHERS.
        val parsedActionType =
            try {
                // Locale.ROOT keeps uppercasing independent of the device locale, so the enum
                // lookup matches the same way everywhere.
                CartActionType.valueOf(actionType.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught here, so an unknown name never reaches
                // the outer catch and the update still runs; for example, "remove" is looked up as
                // REMOVE, and if no such constant exists the result is OTHERS.
                CartActionType.OTHERS
            }
        val parsedTrigger =
            try {
                // The trigger uses the same rule: the string is uppercased in Locale.ROOT, looked
                // up by constant name, and falls back to OTHERS.
                CartActionTrigger.valueOf(trigger.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                CartActionTrigger.OTHERS
            }

        val result = handler.handleCartUpdate(cartItems, parsedActionType, parsedTrigger)
        val resultJson = cartUpdateResultAdapter.toJson(result)
        // Success goes through dispatchCallback with the handler's result JSON as a string.
        dispatchCallback(
            requestId = requestId,
            success = true,
            resultJson = resultJson,
            method = "resolveCartUpdatePromise",
        )
    } catch (e: Exception) {
        Log.e("CommerceAgent", "Failed to handle cart update", e)
        // The error answer names the same method as the success answer, so the page settles the
        // same promise either way.
        dispatchCallback(
            requestId = requestId,
            success = false,
            resultJson = JSONObject().put("error", e.message).toString(),
            method = "resolveCartUpdatePromise",
        )
    }
}
