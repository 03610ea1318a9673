/*
 * Builds JsonAdapterFactory values that hand chosen types to adapters from one shared Moshi
 * instance. covering turns a test on a raw class into a factory. The factory answers only types
 * with no annotations whose raw class passes the test, and returns null for anything else so the
 * next factory can try. Each answer is a MoshiAdapter, which reads through the Moshi reader inside
 * a JsonUtf8Reader and passes writers straight to Moshi. JsonIntegerRange adds a bounded int read
 * for the narrow integer types.
 */
package com.google.cloud.ai.chat.messenger.internal

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// The built-in factories that JsonAdapterLookup lists after its own. Each covers the types that
// Moshi's factory of that name covers and hands them to the adapter of Moshi's own lookup,
// reading through the Moshi reader behind JsonUtf8Reader.

private val moshi: Moshi = Moshi.Builder().build()

private class MoshiAdapter(private val delegate: com.squareup.moshi.JsonAdapter<Any?>) :
    JsonAdapter<Any?>() {
    // The reader must be a JsonUtf8Reader; any other JsonStreamReader fails this cast with
    // ClassCastException.
    override fun fromJson(reader: JsonStreamReader): Any? =
        delegate.fromJson((reader as JsonUtf8Reader).reader)

    override fun toJson(writer: JsonWriter, value: Any?) = delegate.toJson(writer, value)

    override fun toString() = delegate.toString()
}

private fun covering(covers: (Class<*>) -> Boolean) = JsonAdapterFactory { type, annotations, _ ->
    if (annotations.isEmpty() && covers(Types.getRawType(type))) {
        // moshi.adapter gets the full type, not the raw class, so generic arguments such as a
        // map's key and value types are kept.
        MoshiAdapter(moshi.adapter(type))
    } else {
        null
    }
}

/**
 * javaObjectType gives the wrapper class, for example java.lang.Integer rather than int, so boxed
 * values pass as well as primitives.
 */
private val BOXES = setOf(Boolean::class.javaObjectType, Byte::class.javaObjectType,
    Char::class.javaObjectType, Double::class.javaObjectType, Float::class.javaObjectType,
    Int::class.javaObjectType, Long::class.javaObjectType, Short::class.javaObjectType)

/** Primitives and their boxes, String, Object and enums. */
object StandardJsonAdapters {
    @JvmField
    val FACTORY: JsonAdapterFactory = covering {
        it.isPrimitive || it in BOXES || it == String::class.java || it == Any::class.java || it.isEnum
    }
}

/** The standard adapters under their other name, with the range check of the narrow integers. */
object JsonIntegerRange {
    @JvmField
    val FACTORY: JsonAdapterFactory = StandardJsonAdapters.FACTORY

    @JvmStatic
    fun readInRange(reader: JsonStreamReader, typeMessage: String, min: Int, max: Int): Int {
        val value = reader.nextInt()
        // Example: with min -128 and max 127, a read of 200 fails and throws, while 127 is
        // returned.
        if (value < min || value > max) {
            // Uses the inner Moshi reader's path when there is one, and the stream reader's own
            // path otherwise.
            val path = (reader as? JsonUtf8Reader)?.reader?.path ?: reader.path
            throw JsonDataException("Expected $typeMessage but was $value at path $path")
        }
        return value
    }
}

/** Map<K, V>. */
object MapJsonAdapter {
    @JvmField
    val FACTORY: JsonAdapterFactory = covering { it == Map::class.java }
}

/** Classes of the app: neither interfaces, enums, arrays nor platform types. */
object ClassJsonAdapter {
    @JvmField
    val FACTORY: JsonAdapterFactory = covering {
        !it.isInterface && !it.isEnum && !it.isArray && !it.isPrimitive && !Util.isPlatformType(it)
    }
}
