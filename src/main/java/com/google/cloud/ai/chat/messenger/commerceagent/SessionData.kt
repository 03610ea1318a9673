package com.google.cloud.ai.chat.messenger.commerceagent

/**
 * Data class for holding session data.
 *
 * @property sessionId The session ID, which can be null if not available.
 * @property token The token for the session, which can be null if not available.
 */
data class SessionData(val sessionId: String? = null, val token: String? = null)
