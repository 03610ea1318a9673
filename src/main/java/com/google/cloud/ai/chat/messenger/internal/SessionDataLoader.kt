package com.google.cloud.ai.chat.messenger.internal

import com.google.cloud.ai.chat.messenger.commerceagent.SessionData

/**
 * Returns whatever the provider gives; null and empty session ids behave the same.
 */
internal suspend fun loadSessionData(bridge: CommerceAgentBridge, sessionId: String?): SessionData {
    val sessionDataProvider = bridge.sessionDataProvider
    val context = bridge.context
    // An empty session id is passed on as no session id.
    val activeSessionId = sessionId?.takeIf { it.isNotEmpty() }

    return sessionDataProvider.getSessionData(context, activeSessionId)
}
