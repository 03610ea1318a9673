/*
 * Tracks, for one thread, the lazy adapters whose lookups are under way. stack holds the nesting
 * now in progress, and callLookups holds the adapters to publish. adapterFound fills the innermost
 * entry. pop removes it, and when the stack empties it drops the chain; on success it also writes
 * every delegate into the shared cache under its lock.
 */
package com.google.cloud.ai.chat.messenger.internal

/**
 * The adapter lookups in progress on one thread of a JsonAdapterLookup (Moshi's LookupChain): a
 * type asked for again while its adapter is being made gets the unfinished lookup, and when the
 * outermost lookup ends the adapters found go into the cache.
 */
class LookupChain(private val lookup: JsonAdapterLookup) {
    val callLookups = mutableListOf<LazyJsonAdapter>()
    val stack = mutableListOf<LazyJsonAdapter>()
    private var exceptionAnnotated = false

    fun adapterFound(result: JsonAdapter<*>) {
        // last() throws on an empty stack, so this must only be called while a lookup is on it.
        stack.last().delegate = result
    }

    fun pop(success: Boolean) {
        stack.removeAt(stack.size - 1)
        if (stack.isNotEmpty()) return
        // Only the pop that empties the stack clears the chain and touches the cache; inner pops
        // return above.
        lookup.lookupChains.remove()
        if (success) {
            synchronized(lookup.adapterCache) {
                for (call in callLookups) {
                    // An adapter that another thread cached first is kept, and this lookup uses it.
                    val replaced = lookup.adapterCache.put(call.cacheKey, call.delegate!!)
                    if (replaced != null) {
                        call.delegate = replaced
                        // put swapped out the other thread's adapter, so that adapter is written
                        // back and this call adopts it.
                        lookup.adapterCache[call.cacheKey] = replaced
                    }
                }
            }
        }
    }

    /** Adds the types being looked up to the deepest failure only. */
    fun exceptionWithLookupStack(e: IllegalArgumentException): IllegalArgumentException {
        if (exceptionAnnotated) return e
        exceptionAnnotated = true
        // A single unlabeled lookup would add only its own type, so the exception is returned
        // unchanged.
        if (stack.size == 1 && stack.first().label == null) return e
        val message = StringBuilder(e.message)
        // asReversed lists the innermost lookup first, for example "message\nfor Inner\nfor Outer
        // label".
        for (call in stack.asReversed()) {
            message.append("\nfor ").append(call.type)
            if (call.label != null) message.append(' ').append(call.label)
        }
        return IllegalArgumentException(message.toString(), e)
    }
}
