package com.google.cloud.ai.chat.messenger

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Configuration of the chat interface.
 * @property chatTitle The title of the chat window.
 * @property chatSubtitle An optional subtitle for the chat window.
 * @property chatTitleIcon An optional icon displayed in the chat window title.
 * @property botWritingText Text displayed when the bot is generating a response.
 * @property botWritingImage Optional image displayed when the bot is generating a response.
 * @property placeholderText Placeholder text displayed in the user input field.
 * @property botActorImage Optional image of the bot's avatar.
 * @property userActorImage Optional image of the user's avatar.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ChatInterfaceConfig(
  val chatTitle: String? = null,
  val chatSubtitle: String? = null,
  val chatTitleIcon: String? = null,
  val botWritingText: String? = null,
  val botWritingImage: String? = null,
  val placeholderText: String? = null,
  val botActorImage: String? = null,
  val userActorImage: String? = null,
) : Parcelable
