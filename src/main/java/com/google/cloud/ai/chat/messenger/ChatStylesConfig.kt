package com.google.cloud.ai.chat.messenger

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Configuration of the chat interface styling.
 * @property fontFamily The font family name to be used for text on the chat interface.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ChatStylesConfig @JvmOverloads constructor(val fontFamily: String? = null) : Parcelable
