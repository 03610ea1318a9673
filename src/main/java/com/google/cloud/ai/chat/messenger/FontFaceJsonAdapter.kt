/*
 * Reads and writes a FontFace as a JSON object with the keys fontFamily, fontUrl and fontFormat
 * through Moshi. fromJson streams the object and stores each known key in a nullable local, then
 * builds the FontFace once the object is closed. toJson writes all three keys in a fixed order,
 * and both directions share one String adapter.
 */
package com.google.cloud.ai.chat.messenger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonDataExceptions

public class FontFaceJsonAdapter(moshi: Moshi) : JsonAdapter<FontFace>() {
  /**
   * The indexes from selectName follow this order (0 fontFamily, 1 fontUrl, 2 fontFormat), so
   * reordering these names means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fontFamily", "fontUrl", "fontFormat")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fontFamily")

  override fun fromJson(reader: JsonReader): FontFace {
    var fontFamily: String? = null
    var fontUrl: String? = null
    var fontFormat: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for any of the three keys throws, so it is never treated as an
        // absent key.
        0 -> fontFamily = stringAdapter.fromJson(reader) ?:
            throw JsonDataExceptions.unexpectedNull("fontFamily", "fontFamily", reader)
        1 -> fontUrl = stringAdapter.fromJson(reader) ?:
            throw JsonDataExceptions.unexpectedNull("fontUrl", "fontUrl", reader)
        2 -> fontFormat = stringAdapter.fromJson(reader) ?:
            throw JsonDataExceptions.unexpectedNull("fontFormat", "fontFormat", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing fontFamily or fontUrl throws, while a missing fontFormat takes the same empty
    // default as the constructor.
    return FontFace(
      fontFamily = fontFamily ?: throw JsonDataExceptions.missingProperty("fontFamily",
          "fontFamily", reader),
      fontUrl = fontUrl ?: throw JsonDataExceptions.missingProperty("fontUrl", "fontUrl", reader),
      fontFormat = fontFormat ?: ""
          
    )
  }

  override fun toJson(writer: JsonWriter, `value`: FontFace?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fontFamily")
    stringAdapter.toJson(writer, `value`.fontFamily)
    writer.name("fontUrl")
    stringAdapter.toJson(writer, `value`.fontUrl)
    writer.name("fontFormat")
    stringAdapter.toJson(writer, `value`.fontFormat)
    writer.endObject()
  }

  override fun toString(): kotlin.String = buildString(30) {
      append("GeneratedJsonAdapter").append('(').append("FontFace").append(')') }
}
