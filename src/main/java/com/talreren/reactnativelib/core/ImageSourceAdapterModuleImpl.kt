/*
 * Keeps image source adapters in a process-wide map from string ids, and forwards JavaScript's
 * calls to the adapter behind an id. add hands out ids from an atomic counter, and destroy removes
 * an entry and stops it. The setters do nothing for an unknown id, while the getters reject their
 * promise through answer.
 */
package com.talreren.reactnativelib.core

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.talreren.core.basic_structures.ImageSourceAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The image sources that JavaScript makes, kept by the ids that it is handed. The default native
 * source is fed by JavaScript through the bindings that install() puts into its runtime.
 */
class ImageSourceAdapterModuleImpl(private val reactContext: ReactApplicationContext) {
    fun getName(): String = NAME

    private external fun nativeInstall(runtime: Long)

    fun installBindings(): Boolean {
        // Without a JavaScript runtime nothing is installed; true as the other modules answer.
        reactContext.javaScriptContextHolder?.apply { nativeInstall(get()) }
        return true
    }

    /**
     * Only hasNextImageToFetch is overridden, to true, so this source never reports that it has
     * run dry.
     */
    fun createDefaultNativeISA(): String = add(object : ImageSourceAdapter() {
        override fun hasNextImageToFetch(): Boolean = true
    })

    fun destroy(isaId: String) {
        // Removed first, so no later call finds the id; stopFetching runs only if the id was
        // present.
        adapters.remove(isaId)?.stopFetching()
    }

    fun startFetching(isaId: String) {
        // An unknown id makes this and the following setters no-ops, with no error sent back to
        // JavaScript.
        adapters[isaId]?.startFetching()
    }

    fun stopFetching(isaId: String) {
        adapters[isaId]?.stopFetching()
    }

    fun clearBuffer(isaId: String) {
        adapters[isaId]?.clearBuffer()
    }

    fun setMaximumImageCount(isaId: String, count: Int) {
        adapters[isaId]?.maximumImageCount = count
    }

    fun setColourChannelUsageType(isaId: String, type: Int) {
        adapters[isaId]?.colourChannelUsageType = type
    }

    /** Each query answers through the promise; an unknown id rejects. */
    private fun answer(isaId: String, promise: Promise, query: (ImageSourceAdapter) -> Any) {
        val adapter = adapters[isaId]
        // The query's value is resolved as is; for example, getImageCount on a known id resolves
        // its count, and on a missing id it rejects with code "-1".
        if (adapter == null) promise.reject("-1", "No image source with the id $isaId.") else promise.resolve(query(adapter))
    }

    fun getImageCount(isaId: String, promise: Promise) = answer(isaId, promise) { it.imageCount }

    fun isBufferEmpty(isaId: String, promise: Promise) = answer(isaId, promise) { it.isBufferEmpty }

    fun getMaximumImageCount(isaId: String, promise: Promise) = answer(isaId, promise) { it.maximumImageCount }

    fun getColourChannelUsageType(isaId: String, promise: Promise) =
        answer(isaId, promise) { it.colourChannelUsageType }

    companion object {
        const val NAME = "TalrerenISAModule"
        /**
         * Ids start at "1" and never repeat within the process, because incrementAndGet gives each
         * caller a distinct value across threads; a destroyed id is not reused.
         */
        private val nextId = AtomicInteger()

        /** The image sources by id (the camera enhancers' too); the router's input is one of them. */
        @JvmField
        val adapters = ConcurrentHashMap<String, ImageSourceAdapter>()

        /** Keeps the source under a new id. */
        @JvmStatic
        fun add(adapter: ImageSourceAdapter): String {
            val id = nextId.incrementAndGet().toString()
            // A concurrent map, so the router and camera modules can read entries while this
            // module adds or removes them.
            adapters[id] = adapter
            return id
        }
    }
}
