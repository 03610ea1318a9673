/*
 * Reads and writes CommerceAgentSettings as a JSON object with Moshi, handing each property to an
 * adapter obtained from the supplied Moshi instance. fromJson records in a bit mask which optional
 * keys appeared. It then either calls the full constructor or copies a settingsId-only instance,
 * which keeps that instance's defaults for the absent keys. The loading timeout travels as a
 * whole-millisecond Long under the key loadingTimeoutMs and becomes a Duration when read. toJson
 * always writes all five keys.
 */
package com.google.cloud.ai.chat.messenger.commerceagent

import com.google.cloud.ai.chat.messenger.FontFace
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonDataExceptions
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class CommerceAgentSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommerceAgentSettings>() {
  /**
   * The position of each name here is the index selectName returns, so this list must stay in step
   * with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "settingsId",
      "hideTitleBar",
      "fontFaces",
      "loadingTimeoutMs",
      "zeroStatePrompts"
  )

  private val settingIdAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "settingsId")

  private val hideTitleBarAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hideTitleBar")

  private val fontFacesAdapter: JsonAdapter<List<FontFace>> =
      moshi.adapter<List<FontFace>>(Types.newParameterizedType(List::class.java, FontFace::class.java), emptySet(),
          "fontFaces")

  // Moshi has no adapter for kotlin.time.Duration: the JSON holds whole milliseconds.
  private val loadingTimeoutAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.javaObjectType, emptySet(), "loadingTimeout")

  private val zeroStatePromptsAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "zeroStatePrompts")

  override fun toString(): String = "GeneratedJsonAdapter(CommerceAgentSettings)"

  /**
   * Consumes exactly one object. An explicit JSON null for any known key throws unexpectedNull, an
   * absent optional key falls back to its default, and a missing settingsId throws
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): CommerceAgentSettings {
    var fontFaces: List<FontFace>? = null
    var hideTitleBar: Boolean? = false
    var loadingTimeout: Duration? = null
    var settingsId: String? = null
    var zeroStatePrompts: List<String>? = null
    // Bits 0x2 to 0x10 stand for hideTitleBar through zeroStatePrompts. A bit still set gives
    // that property its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys yield -1 and are skipped along with their values, so extra fields do not fail
      // parsing.
      when (reader.selectName(options)) {
        0 -> settingsId = settingIdAdapter.fromJson(reader) ?:
            throw JsonDataExceptions.unexpectedNull("settingsId", "settingsId", reader)
        1 -> {
          hideTitleBar = hideTitleBarAdapter.fromJson(reader) ?:
              throw JsonDataExceptions.unexpectedNull("hideTitleBar", "hideTitleBar", reader)

          // Clearing bit 0x2 marks hideTitleBar as read, so it is not replaced by the default
          // later.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fontFaces = fontFacesAdapter.fromJson(reader) ?:
              throw JsonDataExceptions.unexpectedNull("fontFaces", "fontFaces", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // The Long is converted with Long.milliseconds, so 2500 becomes a Duration of 2.5
          // seconds.
          loadingTimeout = loadingTimeoutAdapter.fromJson(reader)?.milliseconds ?:
              throw JsonDataExceptions.unexpectedNull("loadingTimeout", "loadingTimeoutMs", reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          zeroStatePrompts = zeroStatePromptsAdapter.fromJson(reader) ?:
              throw JsonDataExceptions.unexpectedNull("zeroStatePrompts", "zeroStatePrompts", reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 0x2 through 0x10 cleared, meaning all four optional keys were
    // read. Bit 0x1 is never cleared, since settingsId has no default.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CommerceAgentSettings(
          settingsId = settingsId ?: throw JsonDataExceptions.missingProperty("settingsId",
              "settingsId", reader),
          hideTitleBar = hideTitleBar!!,
          fontFaces = fontFaces as List<FontFace>,
          loadingTimeout = loadingTimeout!!,
          zeroStatePrompts = zeroStatePrompts as List<String>
      )
    }
    // The synthetic defaults constructor takes the Duration as its underlying long, which no
    // public API gives, so the keys still flagged in the mask take the defaults of a settings made
    // from settingsId alone. A missing settingsId throws here too, since it has no default.
    val defaults = CommerceAgentSettings(settingsId ?: throw JsonDataExceptions.missingProperty(
        "settingsId", "settingsId", reader))
    // Example: if only settingsId and fontFaces appear, mask0 is 0xfffffffb. fontFaces then comes
    // from the JSON, while hideTitleBar, loadingTimeout and zeroStatePrompts come from the
    // defaults.
    return defaults.copy(
        hideTitleBar = if (mask0 and 0x2 != 0) defaults.hideTitleBar else hideTitleBar!!,
        fontFaces = if (mask0 and 0x4 != 0) defaults.fontFaces else fontFaces!!,
        loadingTimeout = if (mask0 and 0x8 != 0) defaults.loadingTimeout else loadingTimeout!!,
        zeroStatePrompts = if (mask0 and 0x10 != 0) defaults.zeroStatePrompts else zeroStatePrompts!!)
  }

  /**
   * Writes every property, defaults included, in the same order as the options list. A null value
   * throws, so callers that need null output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: CommerceAgentSettings?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settingsId")
    this.settingIdAdapter.toJson(writer, value.settingsId)

    writer.name("hideTitleBar")
    this.hideTitleBarAdapter.toJson(writer, value.hideTitleBar)

    writer.name("fontFaces")
    this.fontFacesAdapter.toJson(writer, value.fontFaces)

    writer.name("loadingTimeoutMs")
    // inWholeMilliseconds drops any sub-millisecond part, so 1.5 ms is written as 1 and reads back
    // as 1 ms.
    this.loadingTimeoutAdapter.toJson(writer, value.loadingTimeout.inWholeMilliseconds)

    writer.name("zeroStatePrompts")
    this.zeroStatePromptsAdapter.toJson(writer, value.zeroStatePrompts)

    writer.endObject()
  }
}
