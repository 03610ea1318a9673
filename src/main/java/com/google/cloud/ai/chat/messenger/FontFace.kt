package com.google.cloud.ai.chat.messenger

import android.os.Parcel
import android.os.Parcelable
import com.google.cloud.ai.chat.messenger.internal.FontFaceCreator
import com.squareup.moshi.JsonClass

/**
 * Defines a custom font for the CommerceAgent UI.
 *
 * @property fontFamily The name of the font family (e.g., "Inter", "Helvetica").
 * @property fontUrl The URL where the font file is hosted.
 * @property fontFormat (Optional) The format of the font file. Defaults to an empty string.
 */
@JsonClass(generateAdapter = true)
public class FontFace(
  public val fontFamily: String,
  public val fontUrl: String,
  public val fontFormat: String = ""
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Field order here must match the order CREATOR reads them back, or unparceling breaks.
    // fontFormat is written even when empty.
    parcel.writeString(this.fontFamily)
    parcel.writeString(this.fontUrl)
    parcel.writeString(this.fontFormat)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
     if (other !is FontFace) return false

    if (this.fontFamily != other.fontFamily) return false
    if (this.fontUrl != other.fontUrl) return false
    if (this.fontFormat != other.fontFormat) return false

    return true
  }

  /**
   * Uses the same three fields that equals compares, so equal faces hash alike. For example,
   * fields hashing to 1, 2 and 3 give (1*31+2)*31+3 = 1026.
   */
  override fun hashCode(): Int {
    var result = fontFamily.hashCode()
    result = 31 * result + fontUrl.hashCode()
    result = 31 * result + fontFormat.hashCode()
    return result
  }

  override fun toString(): String =
      "FontFace(fontFamily=${this.fontFamily}, " +
      "fontUrl=${this.fontUrl}, " +
      "fontFormat=${this.fontFormat})"

  public companion object {
    @JvmField
     val CREATOR: Parcelable.Creator<FontFace> =  FontFaceCreator()
  }
}
