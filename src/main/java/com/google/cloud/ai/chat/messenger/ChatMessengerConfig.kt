package com.google.cloud.ai.chat.messenger

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Configuration for Chat Messenger.
 * @property agentId The agent ID to connect to.
 * @property projectId The Google Cloud project ID.
 * @property languageCode The language code for the conversation (e.g., "en", "es").
 * @property clientId An identifier for the client application.
 * @property sessionId An identifier for the session.
 * @property accessToken The access token for authentication.
 * @property location The Google Cloud location, `global` by default.
 * @property maxQueryLength Maximum length of user queries.
 * @property urlAllowlist The allowed URLs.
 * @property partnerEndUserToken The token of the partner end user.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ChatMessengerConfig(
  val agentId: String,
  val projectId: String,
  val languageCode: String,
  val clientId: String,
  val sessionId: String,
  val accessToken: String,
  val partnerEndUserToken: String,
  val location: String = "global",
  val maxQueryLength: Int = 256,
  val urlAllowlist: String = "",
) : Parcelable
