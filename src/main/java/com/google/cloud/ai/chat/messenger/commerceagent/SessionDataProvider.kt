package com.google.cloud.ai.chat.messenger.commerceagent

import android.content.Context

/**
 * Interface for providing session-specific data to be used by the ChatSDK.
 *
 * This allows developers to supply customer identifiers such as cookies,
 * customer IDs or other relevant context based on the given session.
 */
public interface SessionDataProvider {

  /**
   * Suspends and provides session data based on the session ID.
   *
   * @param context The Android application context, which can be used to fetch
   *                session data from native sources like SharedPreferences.
   */
  public suspend fun getSessionData(
      context: Context, sessionId: String?): SessionData
}
