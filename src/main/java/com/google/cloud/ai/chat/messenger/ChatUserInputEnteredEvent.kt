package com.google.cloud.ai.chat.messenger

import com.google.cloud.ai.chat.messenger.internal.ChatMessengerEvent
import com.squareup.moshi.JsonClass

/**
 * User entered some input.
 *
 * @property input The entered input string.
 * @property fileName The entered input file name.
 */
@JsonClass(generateAdapter = true)
public data class ChatUserInputEnteredEvent(
  val input: String? = null,
  val fileName: String? = null,
) : ChatMessengerEvent
