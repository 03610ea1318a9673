package com.google.cloud.ai.chat.messenger.commerceagent

import android.os.Parcel
import android.os.Parcelable
import com.google.cloud.ai.chat.messenger.FontFace
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentSettingsCreator
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import kotlin.time.Duration
import kotlin.time.DurationUnit.SECONDS
import kotlin.time.toDuration

/**
 * Contains settings for configuring the appearance and behavior of the [CommerceAgent].
 *
 * @property settingsId An ID of the settings.
 * @property hideTitleBar Set to true to hide the title bar of the chat window.
 * @property fontFaces A list of custom font families to be used in the UI.
 * @property loadingTimeout The loading timeout, named `loadingTimeoutMs` in JSON.
 * @property zeroStatePrompts A list of suggested prompts to display on the initial screen.
 */
@JsonClass(generateAdapter = true)
public data class CommerceAgentSettings(
  public val settingsId: String,
  public val hideTitleBar: Boolean = false,
  public val fontFaces: List<FontFace> = emptyList(),
  @Json(name = "loadingTimeoutMs")
  public val loadingTimeout: Duration = 30.toDuration(SECONDS),
  public val zeroStatePrompts: List<String> = emptyList(),
): Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The write order (settingsId, hideTitleBar, fonts, timeout, prompts) must match what CREATOR
    // reads back. The boolean is stored as 1 or 0.
    parcel.writeString(settingsId)
    parcel.writeInt(if (hideTitleBar) 1 else 0)

    // The count goes first so the reader knows how many faces follow. Each face then writes its
    // own three strings.
    parcel.writeInt(fontFaces.size)
    for (face in fontFaces) {
      face.writeToParcel(parcel, flags)
    }

    // A missing duration is written as Long.MIN_VALUE.
    val timeout: Duration? = loadingTimeout
    // The timeout is stored as whole milliseconds, dropping any sub-millisecond part. The
    // 30-second default is written as 30000.
    parcel.writeLong(if (timeout != null) timeout.inWholeMilliseconds else Long.MIN_VALUE)

    parcel.writeStringList(zeroStatePrompts)
  }

  public companion object {
    @JvmField public val CREATOR: Parcelable.Creator<CommerceAgentSettings> =
      CommerceAgentSettingsCreator()
  }
}
