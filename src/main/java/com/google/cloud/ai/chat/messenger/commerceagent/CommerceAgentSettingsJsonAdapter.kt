package com.google.cloud.ai.chat.messenger.commerceagent

import app.time.AutoZoomHandler
import com.google.cloud.ai.chat.messenger.FontFace
import com.google.cloud.ai.chat.messenger.internal.JsonAdapter
import com.google.cloud.ai.chat.messenger.internal.JsonAdapterLookup
import com.google.cloud.ai.chat.messenger.internal.JsonDataExceptions
import com.google.cloud.ai.chat.messenger.internal.JsonStreamReader
import com.google.cloud.ai.chat.messenger.internal.JsonWriter
import com.google.cloud.ai.chat.messenger.internal.Options
import com.google.cloud.ai.chat.messenger.internal.OptionsFactory
import com.google.cloud.ai.chat.messenger.internal.Types
import java.lang.reflect.Constructor

/**
 * Reads and writes CommerceAgentSettings as one JSON object. settingsId is required; the other
 * four keys fall back to constructor defaults when absent.
 */
internal class CommerceAgentSettingsJsonAdapter(
    moshi: JsonAdapterLookup,
) : JsonAdapter<CommerceAgentSettings>() {
  /**
   * This order must match the branches in fromJson. selectName returns 0 for settingsId through 4
   * for zeroStatePrompts, and -1 for any other name.
   */
  private val options: Options = OptionsFactory.of(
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

  private val loadingTimeoutAdapter: JsonAdapter<AutoZoomHandler> =
      moshi.adapter<AutoZoomHandler>(AutoZoomHandler::class.java, emptySet(), "loadingTimeout")

  private val zeroStatePromptsAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "zeroStatePrompts")

  @Volatile
  private var cachedConstructor: Constructor<CommerceAgentSettings>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CommerceAgentSettings)"

  override fun fromJson(reader: JsonStreamReader): CommerceAgentSettings {
    var fontFaces: List<FontFace>? = null
    // This is only a placeholder. If the key is absent, its mask bit stays set and the constructor
    // default replaces this value.
    var hideTitleBar: Boolean? = false
    var loadingTimeout: AutoZoomHandler? = null
    var settingsId: String? = null
    var zeroStatePrompts: List<String>? = null
    // Bits 0x2 to 0x10 stand for hideTitleBar through zeroStatePrompts. A bit still set asks the
    // defaults constructor for that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> settingsId = settingIdAdapter.fromJson(reader) ?:
            throw JsonDataExceptions.unexpectedNull("settingsId", "settingsId", reader)
        1 -> {
          hideTitleBar = hideTitleBarAdapter.fromJson(reader) ?:
              throw JsonDataExceptions.unexpectedNull("hideTitleBar", "hideTitleBar", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fontFaces = fontFacesAdapter.fromJson(reader) ?:
              throw JsonDataExceptions.unexpectedNull("fontFaces", "fontFaces", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // The JSON key is loadingTimeoutMs while the property is loadingTimeout; toJson writes
          // the same key back.
          loadingTimeout = loadingTimeoutAdapter.fromJson(reader) ?:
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
    // If all four optional keys were read, -1 has lost 0x2, 0x4, 0x8 and 0x10, giving 0xffffffe1.
    // If only fontFaces is missing, 0x4 stays set and the mask is 0xffffffe5.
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
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommerceAgentSettings> = this.cachedConstructor ?:
        CommerceAgentSettings::class.java.getDeclaredConstructor(
            String::class.java,
            Boolean::class.javaPrimitiveType!!,
            List::class.java,
            AutoZoomHandler::class.java,
            List::class.java,
            Int::class.javaPrimitiveType!!,
            JsonDataExceptions.DEFAULT_CONSTRUCTOR_MARKER!!).also {
          // The parameter list must follow the property order, then the Int mask and the marker.
          // Concurrent first calls may each look the constructor up before one is stored.
          this.cachedConstructor = it
        }
    // A missing settingsId throws here too, since it has no default; null fills the marker slot.
    return localConstructor.newInstance(settingsId ?: throw JsonDataExceptions.missingProperty(
        "settingsId", "settingsId", reader), hideTitleBar, fontFaces, loadingTimeout, zeroStatePrompts,
        mask0, null)
  }

  /**
   * A null value throws. Otherwise all five keys are always written, in the same order as the
   * options list.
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
    this.loadingTimeoutAdapter.toJson(writer, value.loadingTimeout)

    writer.name("zeroStatePrompts")
    this.zeroStatePromptsAdapter.toJson(writer, value.zeroStatePrompts)

    writer.endObject()
  }
}
