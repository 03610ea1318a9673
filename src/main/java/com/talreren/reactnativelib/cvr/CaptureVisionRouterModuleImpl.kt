/*
 * Bridges JavaScript to a single CaptureVisionRouter held in a field. createInstance builds it
 * once and attaches one shared receiver, which turns each decoded-barcodes result into a map and
 * emits it as an event. destroyInstance stops capturing, detaches receivers and filters, and drops
 * the router. Most calls go through settle, which rejects when there is no router and turns router
 * exceptions into rejections. startCapturing instead settles when the router's completion listener
 * answers. The input and the filters are looked up by id in the maps kept by the image source and
 * filter modules.
 */
package com.talreren.reactnativelib.cvr

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.talreren.core.basic_structures.CompletionListener
import com.talreren.cvr.CaptureVisionRouter
import com.talreren.cvr.CaptureVisionRouterException
import com.talreren.cvr.CapturedResultReceiver
import com.talreren.cvr.SimplifiedCaptureVisionSettings
import com.talreren.dbr.DecodedBarcodesResult
import com.talreren.reactnativelib.core.ImageSourceAdapterModuleImpl
import converters.jsonToMap
import converters.mapToJson
import converters.quadrilateralToMap
import crossfilter.MultiCrossFilterModuleImpl

/**
 * The router of JavaScript's calls: one router at a time, its input and filters found by the ids
 * that the other modules hand JavaScript, and its results sent to JavaScript as events.
 */
class CaptureVisionRouterModuleImpl(private val reactContext: ReactApplicationContext) {
    /**
     * Null before createInstance and after destroyInstance; in that window the promise-taking
     * calls reject and the others do nothing.
     */
    private var router: CaptureVisionRouter? = null

    /** Sends each result of decoded barcodes to JavaScript as the event of that name. */
    private val receiver = object : CapturedResultReceiver {
        override fun onDecodedBarcodesReceived(result: DecodedBarcodesResult) {
            val items = Arguments.createArray()
            // A null items array sends an empty list rather than failing.
            for (item in result.items ?: emptyArray()) {
                items.pushMap(Arguments.createMap().apply {
                    putString("text", item.text)
                    putString("formatString", item.formatString)
                    // Sent as a double; every Int converts exactly, and JavaScript reads both as a
                    // number.
                    putDouble("format", item.format.toDouble())
                    putMap("location", quadrilateralToMap(item.location))
                })
            }
            // Emitted from whichever thread the router calls the receiver on, as a map holding one
            // items array.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(RESULT_EVENT, Arguments.createMap().apply { putArray("items", items) })
        }
    }

    fun getName(): String = NAME

    private external fun nativeInstall(runtime: Long)

    fun installBindings(): Boolean {
        // Without a JavaScript runtime nothing is installed; true as the other modules answer.
        reactContext.javaScriptContextHolder?.apply { nativeInstall(get()) }
        return true
    }

    fun createInstance(): Boolean {
        // A second call keeps the existing router and its settings, and still answers true.
        if (router == null) {
            router = CaptureVisionRouter().apply { addResultReceiver(receiver) }
        }
        return true
    }

    fun destroyInstance(): Boolean {
        // Capturing stops before receivers and filters are removed, and then the router is
        // dropped.
        router?.apply {
            stopCapturing()
            removeAllResultReceivers()
            removeAllResultFilters()
        }
        // From here on, settle-based calls reject with the no-router message until createInstance
        // runs again.
        router = null
        return true
    }

    /** Runs a call on the router and settles the promise with its answer or its error. */
    private fun settle(promise: Promise, call: (CaptureVisionRouter) -> Any?) {
        // The elvis return rejects and exits at once, so call never receives a null router.
        val router = router ?: return promise.reject("-1", "No router: call createInstance first.")
        try {
            // Calls that have nothing to return pass null, which resolves the promise without a
            // value.
            promise.resolve(call(router))
        } catch (e: CaptureVisionRouterException) {
            // Only this exception type is caught; an error code of 5, for example, rejects with
            // code "5" and the exception's message, and any other exception propagates.
            promise.reject(e.errorCode.toString(), e.message, e)
        }
    }

    fun initSettings(content: String, promise: Promise) = settle(promise) { it.initSettings(content); null }

    fun initSettingsFromFile(file: String, promise: Promise) = settle(promise) { it.initSettingsFromFile(file); null }

    fun resetSettings(promise: Promise) = settle(promise) { it.resetSettings(); null }

    fun outputSettings(templateName: String, includeDefault: Boolean, promise: Promise) =
        settle(promise) { it.outputSettings(templateName, includeDefault) }

    fun outputSettingsToFile(file: String, templateName: String, includeDefault: Boolean, promise: Promise) =
        settle(promise) { it.outputSettingsToFile(templateName, file, includeDefault); null }

    fun getSimplifiedSettings(templateName: String, promise: Promise) =
        settle(promise) { jsonToMap(it.getSimplifiedSettings(templateName).toJson()) }

    fun updateSettings(settings: ReadableMap, templateName: String, promise: Promise) = settle(promise) {
        it.updateSettings(templateName, SimplifiedCaptureVisionSettings.fromJson(mapToJson(settings))); null
    }

    fun startCapturing(template: String, promise: Promise) {
        val router = router ?: return promise.reject("-1", "No router: call createInstance first.")
        // Does not use settle: the promise waits for the completion listener, so it settles on the
        // router's outcome, not when this call returns.
        router.startCapturing(template, object : CompletionListener {
            override fun onSuccess() = promise.resolve(null)

            override fun onFailure(errorCode: Int, errorString: String?) =
                promise.reject(errorCode.toString(), errorString)
        })
    }

    fun stopCapturing(promise: Promise) = settle(promise) { it.stopCapturing(); null }

    fun switchCapturingTemplate(template: String, promise: Promise) =
        settle(promise) { it.switchCapturingTemplate(template); null }

    /** The input is an image source or a camera, by the id that its module handed JavaScript. */
    fun setInput(isaId: String) {
        // An unknown id or a missing router does nothing, and nothing is reported to JavaScript.
        ImageSourceAdapterModuleImpl.adapters[isaId]?.let { router?.setInput(it) }
    }

    fun addFilter(filterId: String) {
        // As with the input, an unknown filter id is ignored.
        MultiCrossFilterModuleImpl.filters[filterId]?.let { router?.addResultFilter(it) }
    }

    fun removeFilter(filterId: String) {
        MultiCrossFilterModuleImpl.filters[filterId]?.let { router?.removeResultFilter(it) }
    }

    fun removeResultReceiver(receiverId: String?) {
        // The id is not used, because there is only one receiver; results stop until a new router
        // is created, since only createInstance attaches it.
        router?.removeResultReceiver(receiver)
    }

    fun removeAllResultListeners() {
        // This removes the shared receiver as well, so this router sends no more events to
        // JavaScript.
        router?.removeAllResultReceivers()
    }

    /** JavaScript's event emitter counts its listeners itself; the results go out regardless. */
    fun addListener(type: String) {}

    /**
     * Empty for the same reason as addListener.
     */
    fun removeListeners(count: Int) {}

    /** Each result goes out as it comes and nothing waits for JavaScript, so nothing to resume. */
    fun continueCRR() {}

    /**
     * Acts on the class, so it works whether or not a router exists.
     */
    fun clearDLModelBuffers() = CaptureVisionRouter.clearDLModelBuffers()

    fun setGlobalIntraOpNumThreads(threads: Int) = CaptureVisionRouter.setGlobalIntraOpNumThreads(threads)

    companion object {
        const val NAME = "TalrerenCVRModule"
        // JavaScript has to subscribe to this event name to receive results.
        const val RESULT_EVENT = "onDecodedBarcodesReceived"
    }
}
