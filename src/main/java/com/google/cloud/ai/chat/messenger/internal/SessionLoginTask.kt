/*
 * Fetches session data for one pending promise and settles that promise through the bridge. run
 * loads the data under a two-minute limit, then sends either a success callback with the session
 * id and token as JSON, or a failure callback with the error message followed by a
 * session_login_timeout event.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import com.google.cloud.ai.chat.messenger.commerceagent.SessionData
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

internal class SessionLoginTask(
        private val bridge: CommerceAgentBridge,
        private val promiseId: String,
        private val sessionId: String
) {
    suspend fun run() {
        // The catch takes any Exception, including the timeout, so the failure callback and the
        // timeout event follow every error.
        try {
            // Session data has to arrive within two minutes, otherwise the promise is rejected
            val returnedData: SessionData = withTimeout(2.minutes) { loadSessionData(bridge, sessionId) }
            val data =
                    JSONObject()
                            .put("sessionId", returnedData.sessionId)
                            .put("token", returnedData.token)
                            .toString()
            bridge.dispatchCallback(
                    promiseId,
                    true,
                    data,
                    "resolveSessionDataPromise"
            )
        } catch (e: Exception) {
            Log.e("CommerceAgent", "Failed to get session data", e)
            // A null exception message becomes the text "null" through toString, so the error
            // field always holds a string.
            bridge.dispatchCallback(
                    promiseId,
                    false,
                    JSONObject().put("error", e.message.toString()).toString(),
                    "resolveSessionDataPromise"
            )
            bridge.commonBridge.postEvent("session_login_timeout", "")
        }
    }
}
