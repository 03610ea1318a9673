/*
 * Converts ChatMessengerConfig to and from a JSON object with Moshi. fromJson reads keys by their
 * index in options and rejects explicit nulls. It records in a bitmask which of the three
 * defaulted properties (location, maxQueryLength, urlAllowlist) were present, then checks the
 * seven required strings. It builds the object with the primary constructor when all three
 * defaulted properties were read, or otherwise with a reflectively looked-up constructor that
 * fills defaults from the mask. That constructor is cached in a volatile field shared by all
 * fromJson calls on this instance.
 */
package com.google.cloud.ai.chat.messenger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonDataExceptions
import java.lang.reflect.Constructor

@Suppress("unused")
internal class ChatMessengerConfigJsonAdapter(moshi: Moshi) :
  JsonAdapter<ChatMessengerConfig>() {
  /**
   * The order of these names fixes the index selectName returns, which must match the when
   * branches 0 to 9; indices 7 to 9 also match the constructor parameter positions used as mask
   * bits.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "agentId",
      "projectId",
      "languageCode",
      "clientId",
      "sessionId",
      "accessToken",
      "partnerEndUserToken",
      "location",
      "maxQueryLength",
      "urlAllowlist",
    )

  /**
   * One String adapter serves all nine String properties; it yields null for a JSON null, which
   * each branch below turns into an exception.
   */
  @JvmSuppressWildcards
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "agentId")

  /**
   * The primitive int type makes this adapter decode into a plain Int value.
   */
  @JvmSuppressWildcards
  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "maxQueryLength")

  /**
   * Set on the first fromJson that needs defaults. Two threads may both look it up at the same
   * time; each stores an equivalent constructor.
   */
  @Volatile private var constructorRef: Constructor<ChatMessengerConfig>? = null

  override fun fromJson(reader: JsonReader): ChatMessengerConfig {
    var agentId: String? = null
    var projectId: String? = null
    var languageCode: String? = null
    var clientId: String? = null
    var sessionId: String? = null
    var accessToken: String? = null
    var partnerEndUserToken: String? = null
    var location: String? = null
    var maxQueryLength: Int? = 0
    var urlAllowlist: String? = null

    // Every bit set means every parameter takes its default. Bit n stands for constructor
    // parameter n, and only bits 7, 8 and 9 are cleared below, when their keys are read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are skipped with their values, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          agentId = this.stringAdapter.fromJson(reader)
          // A key present with a JSON null fails at once, while a key that is absent fails only
          // after the whole object is read.
          if (agentId == null) {
            throw JsonDataExceptions.unexpectedNull("agentId", "agentId", reader)
          }
        }
        1 -> {
          projectId = this.stringAdapter.fromJson(reader)
          if (projectId == null) {
            throw JsonDataExceptions.unexpectedNull("projectId", "projectId", reader)
          }
        }
        2 -> {
          languageCode = this.stringAdapter.fromJson(reader)
          if (languageCode == null) {
            throw JsonDataExceptions.unexpectedNull("languageCode", "languageCode", reader)
          }
        }
        3 -> {
          clientId = this.stringAdapter.fromJson(reader)
          if (clientId == null) {
            throw JsonDataExceptions.unexpectedNull("clientId", "clientId", reader)
          }
        }
        4 -> {
          sessionId = this.stringAdapter.fromJson(reader)
          if (sessionId == null) {
            throw JsonDataExceptions.unexpectedNull("sessionId", "sessionId", reader)
          }
        }
        5 -> {
          accessToken = this.stringAdapter.fromJson(reader)
          if (accessToken == null) {
            throw JsonDataExceptions.unexpectedNull("accessToken", "accessToken", reader)
          }
        }
        6 -> {
          partnerEndUserToken = this.stringAdapter.fromJson(reader)
          if (partnerEndUserToken == null) {
            throw JsonDataExceptions.unexpectedNull(
              "partnerEndUserToken",
              "partnerEndUserToken",
              reader,
            )
          }
        }
        7 -> {
          location = stringAdapter.fromJson(reader)
          if (location == null) {
            throw JsonDataExceptions.unexpectedNull("location", "location", reader)
          }
          // Clearing bit 7 makes the constructor keep the value that was read instead of using
          // "global".
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          maxQueryLength = intAdapter.fromJson(reader)
          if (maxQueryLength == null) {
            throw JsonDataExceptions.unexpectedNull("maxQueryLength", "maxQueryLength", reader)
          }
          mask = mask and 0x00000100.inv()
        }
        9 -> {
          urlAllowlist = stringAdapter.fromJson(reader)
          if (urlAllowlist == null) {
            throw JsonDataExceptions.unexpectedNull("urlAllowlist", "urlAllowlist", reader)
          }
          mask = mask and 0x00000200.inv()
        }
      }
    }
    // 0xFFFFFC7F is -1 with 0x80 + 0x100 + 0x200 = 0x380 cleared, so the check below matches only
    // when all three defaulted keys were read. Example: if only location appears, mask is
    // 0xFFFFFF7F and the else branch runs. Bits 8 and 9 then stay set, so maxQueryLength becomes
    // 256 and urlAllowlist its declared default.
    reader.endObject()
    // All properties with defaults were present, so the primary constructor can be used.
    if (mask == 0xFFFFFC7F.toInt()) {
      // When several required keys are missing, the order of these checks decides which name the
      // exception reports.
      if (agentId == null) {
        throw JsonDataExceptions.missingProperty("agentId", "agentId", reader)
      }
      if (projectId == null) {
        throw JsonDataExceptions.missingProperty("projectId", "projectId", reader)
      }
      if (languageCode == null) {
        throw JsonDataExceptions.missingProperty("languageCode", "languageCode", reader)
      }
      if (clientId == null) {
        throw JsonDataExceptions.missingProperty("clientId", "clientId", reader)
      }
      if (sessionId == null) {
        throw JsonDataExceptions.missingProperty("sessionId", "sessionId", reader)
      }
      if (accessToken == null) {
        throw JsonDataExceptions.missingProperty("accessToken", "accessToken", reader)
      }
      if (partnerEndUserToken == null) {
        throw JsonDataExceptions.missingProperty(
          "partnerEndUserToken",
          "partnerEndUserToken",
          reader,
        )
      }
      // These casts hold because the mask proves that each of the three branches ran and stored a
      // non-null value.
      return ChatMessengerConfig(
        agentId,
        projectId,
        languageCode,
        clientId,
        sessionId,
        accessToken,
        partnerEndUserToken,
        location as String,
        maxQueryLength!!,
        urlAllowlist as String,
      )
    } else {
      // Some defaults are needed: use the synthetic constructor that takes the mask.
      val localConstructor: Constructor<ChatMessengerConfig> =
        this.constructorRef
          ?: ChatMessengerConfig::class
            .java
            .getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              String::class.java,
              Int::class.javaPrimitiveType,
              JsonDataExceptions.DEFAULT_CONSTRUCTOR_MARKER,
            )
            .also { this.constructorRef = it }
      // These are the same required checks as in the primary branch, run after the constructor
      // lookup.
      if (agentId == null) {
        throw JsonDataExceptions.missingProperty("agentId", "agentId", reader)
      }
      if (projectId == null) {
        throw JsonDataExceptions.missingProperty("projectId", "projectId", reader)
      }
      if (languageCode == null) {
        throw JsonDataExceptions.missingProperty("languageCode", "languageCode", reader)
      }
      if (clientId == null) {
        throw JsonDataExceptions.missingProperty("clientId", "clientId", reader)
      }
      if (sessionId == null) {
        throw JsonDataExceptions.missingProperty("sessionId", "sessionId", reader)
      }
      if (accessToken == null) {
        throw JsonDataExceptions.missingProperty("accessToken", "accessToken", reader)
      }
      if (partnerEndUserToken == null) {
        throw JsonDataExceptions.missingProperty(
          "partnerEndUserToken",
          "partnerEndUserToken",
          reader,
        )
      }
      // Arguments follow the looked-up signature: ten values, then the mask, then null for the
      // marker parameter. location or urlAllowlist may be null here, because their set mask bits
      // make the constructor ignore them.
      return localConstructor.newInstance(
        agentId,
        projectId,
        languageCode,
        clientId,
        sessionId,
        accessToken,
        partnerEndUserToken,
        location,
        maxQueryLength,
        urlAllowlist,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ChatMessengerConfig?) {
    // Null is rejected; calling nullSafe() on the adapter makes it write JSON null instead.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // All ten properties are written in a fixed order, defaults included. Reading this output back
    // with fromJson therefore takes the primary-constructor branch.
    writer.name("agentId")
    this.stringAdapter.toJson(writer, value.agentId)
    writer.name("projectId")
    this.stringAdapter.toJson(writer, value.projectId)
    writer.name("languageCode")
    this.stringAdapter.toJson(writer, value.languageCode)
    writer.name("clientId")
    this.stringAdapter.toJson(writer, value.clientId)
    writer.name("sessionId")
    this.stringAdapter.toJson(writer, value.sessionId)
    writer.name("accessToken")
    this.stringAdapter.toJson(writer, value.accessToken)
    writer.name("partnerEndUserToken")
    this.stringAdapter.toJson(writer, value.partnerEndUserToken)
    writer.name("location")
    this.stringAdapter.toJson(writer, value.location)
    writer.name("maxQueryLength")
    this.intAdapter.toJson(writer, value.maxQueryLength)
    writer.name("urlAllowlist")
    this.stringAdapter.toJson(writer, value.urlAllowlist)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the result: 21 characters for the prefix, 19 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String =
    buildString(41) {
      append("GeneratedJsonAdapter(").append("ChatMessengerConfig").append(')')
    }
}
