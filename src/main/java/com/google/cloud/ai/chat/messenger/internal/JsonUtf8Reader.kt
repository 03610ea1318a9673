/*
 * Adapts Moshi's JsonReader to the in-tree JsonStreamReader interface: each call forwards to one
 * JsonReader built over the source. The one translation is in selectName, where the in-tree
 * Options are converted to Moshi's Options once per instance.
 */
package com.google.cloud.ai.chat.messenger.internal

import com.squareup.moshi.JsonReader
import java.util.IdentityHashMap
import okio.BufferedSource

/**
 * The reader of UTF-8 JSON text for the in-tree adapters: Moshi's own reader (JsonReader.of) does
 * the reading, so its errors name Moshi's paths.
 */
class JsonUtf8Reader(source: BufferedSource) : JsonStreamReader() {
    val reader: JsonReader = JsonReader.of(source)
    /**
     * IdentityHashMap keys on object identity, so two distinct Options with equal strings are each
     * converted once.
     */
    private val selectOptions = IdentityHashMap<Options, JsonReader.Options>()

    override fun beginArray() = reader.beginArray()

    override fun endArray() = reader.endArray()

    override fun beginObject() = reader.beginObject()

    override fun endObject() = reader.endObject()

    override fun hasNext() = reader.hasNext()

    /**
     * getOrPut builds the Moshi Options from the strings on first use; Moshi's selectName returns
     * the matched index, or -1 when no name matches.
     */
    override fun selectName(options: Options) =
        reader.selectName(selectOptions.getOrPut(options) { JsonReader.Options.of(*options.strings) })

    override fun skipName() = reader.skipName()

    override fun skipValue() = reader.skipValue()

    override fun peek(): JsonReader.Token = reader.peek()

    override fun nextString(): String = reader.nextString()

    override fun nextBoolean() = reader.nextBoolean()

    override fun nextNull() {
        // Moshi's nextNull is generic; Any is given as the type argument and the null it returns
        // is dropped.
        reader.nextNull<Any>()
    }

    override fun nextDouble() = reader.nextDouble()

    override fun nextInt() = reader.nextInt()

    override fun nextLong() = reader.nextLong()

    override fun close() = reader.close()
}
