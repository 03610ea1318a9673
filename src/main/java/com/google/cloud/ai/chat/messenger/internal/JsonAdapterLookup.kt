package com.google.cloud.ai.chat.messenger.internal

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.canonicalize
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class JsonAdapterLookup(builder: JsonAdapterLookupBuilder) {
    companion object {
        private val BUILT_IN_FACTORIES: List<JsonAdapterFactory> = listOf(
            JsonIntegerRange.FACTORY,
            CollectionAdapter.FACTORY,
            StandardJsonAdapters.FACTORY,
            ClassJsonAdapter.FACTORY,
            RecordJsonAdapter.FACTORY,
            MapJsonAdapter.FACTORY,
        )
    }

    val factories: List<JsonAdapterFactory>
    internal val lookupChains = ThreadLocal<LookupChain?>()
    /**
     * Guarded by synchronizing on itself; keys are the type alone or [type, annotations].
     */
    internal val adapterCache = mutableMapOf<Any, JsonAdapter<*>>()

    init {
        // User factories come first, so they take precedence over the built-in ones.
        this.factories = buildList {
            addAll(builder.factories)
            addAll(BUILT_IN_FACTORIES)
        }
    }

    fun adapter(type: Type, annotations: Set<Annotation>): JsonAdapter<*> {
        return adapter(type, annotations, null)
    }

    /**
     * Returns a JsonAdapter for `type`, creating it if necessary.
     *
     * @param fieldName an optional field name associated with this type.
     */
    fun adapter(type: Type, annotations: Set<Annotation>, fieldName: String?): JsonAdapter<*> {
        val requestedType = type
        @Suppress("NAME_SHADOWING") var type = canonicalize(type)

        // A wildcard without lower bounds (such as "? extends Foo") is resolved to its single upper bound.
        if (type is WildcardType) {
            val lower = type.lowerBounds
            if (lower.isEmpty()) {
                val upper = type.upperBounds
                // Multiple upper bounds can't map to one adapter; require throws
                // IllegalArgumentException.
                require(upper.size == 1)
                type = upper[0]
            }
        }

        // Short-circuit if there's an entry in the cache already.
        val cacheKey: Any = if (annotations.isEmpty()) type else listOf(type, annotations)
        (synchronized(adapterCache) { adapterCache[cacheKey] } as? JsonAdapter<*>)?.let { result ->
            return result
        }

        // If this is the first lookup on this thread, initialize a new lookup chain.
        var lookupChain = lookupChains.get()
        if (lookupChain == null) {
            lookupChain = LookupChain(this)
            lookupChains.set(lookupChain)
        }

        // Reuse a lookup already in progress for the same key; otherwise start a new one.
        val callLookups = lookupChain.callLookups
        for (i in 0 until callLookups.size) {
            val lookup = callLookups[i]
            if (lookup.cacheKey == cacheKey) {
                lookupChain.stack.add(lookup)
                // During a cycle the adapter isn't built yet, so the Lookup itself is returned as
                // a placeholder.
                val result = lookup.delegate ?: lookup
                lookupChain.pop(false)
                return result
            }
        }
        val newLookup = LazyJsonAdapter(type, fieldName, cacheKey)
        callLookups.add(newLookup)
        lookupChain.stack.add(newLookup)

        // Ask each factory to create the JSON adapter.
        var success = false
        try {
            // Stops at the first factory returning non-null, so list order decides which adapter
            // wins.
            for (i in 0 until factories.size) {
                val result = factories[i].create(type, annotations, this)
                if (result != null) {
                    lookupChain.adapterFound(result)
                    success = true
                    return result
                }
            }
            throw IllegalArgumentException(
                "No JsonAdapter for ${Util.typeAnnotatedWithAnnotations(requestedType, annotations)}"
            )
        } catch (e: IllegalArgumentException) {
            // Also catches the no-adapter error above and adds the stack of types being looked up.
            throw lookupChain.exceptionWithLookupStack(e)
        } finally {
            // Always runs, so the lookup pushed above is popped even when a factory throws.
            lookupChain.pop(success)
        }
    }

}
