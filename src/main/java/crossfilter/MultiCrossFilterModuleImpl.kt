/*
 * Exposes MultiFrameResultCrossFilter objects to JavaScript under string ids. createInstance takes
 * an id from a shared counter and stores a new filter in the shared filters map. Every setter
 * looks the id up and does nothing for an unknown or destroyed id, while every getter goes through
 * answer, which rejects instead. Because filters and nextId live in the companion object, ids stay
 * unique and filters outlive any one module instance.
 */
package crossfilter

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.talreren.utility.CrossVerificationCriteria
import com.talreren.utility.MultiFrameResultCrossFilter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The result filters that JavaScript makes, kept by the ids that it is handed. */
class MultiCrossFilterModuleImpl(private val reactContext: ReactApplicationContext) {
    fun getName(): String = NAME

    fun createInstance(): String {
        // incrementAndGet starts from 0, so the first id is "1", and concurrent calls never get
        // the same id.
        val id = nextId.incrementAndGet().toString()
        filters[id] = MultiFrameResultCrossFilter()
        return id
    }

    fun destroy(filterId: String) {
        // Removing an unknown id does nothing. An id is never handed out again, because the
        // counter only grows.
        filters.remove(filterId)
    }

    fun enableResultDeduplication(filterId: String, type: Int, enabled: Boolean) {
        filters[filterId]?.enableResultDeduplication(type, enabled)
    }

    fun enableResultCrossVerification(filterId: String, type: Int, enabled: Boolean) {
        filters[filterId]?.enableResultCrossVerification(type, enabled)
    }

    fun enableLatestOverlapping(filterId: String, type: Int, enabled: Boolean) {
        filters[filterId]?.enableLatestOverlapping(type, enabled)
    }

    fun setDuplicateForgetTime(filterId: String, type: Int, time: Int) {
        filters[filterId]?.setDuplicateForgetTime(type, time)
    }

    fun setMaxOverlappingFrames(filterId: String, type: Int, frames: Int) {
        filters[filterId]?.setMaxOverlappingFrames(type, frames)
    }

    fun setResultCrossVerificationCriteria(filterId: String, type: Int, criteria: ReadableMap) {
        // Reads both integer keys. The calls test sends {frameWindow: 6, minConsistentFrames: 4}
        // and reads the same two numbers back.
        filters[filterId]?.setResultCrossVerificationCriteria(type,
            CrossVerificationCriteria(criteria.getInt("frameWindow"), criteria.getInt("minConsistentFrames")))
    }

    /** Each query answers through the promise; an unknown id rejects. */
    private fun answer(filterId: String, promise: Promise, query: (MultiFrameResultCrossFilter) -> Any?) {
        val filter = filters[filterId]
        // The rejection code is the string "-1". The query runs only on a known filter, and
        // whatever it returns becomes the resolved value.
        if (filter == null) promise.reject("-1", "No filter with the id $filterId.") else promise.resolve(query(filter))
    }

    fun isResultDeduplicationEnabled(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) { it.isResultDeduplicationEnabled(type) }

    fun isResultCrossVerificationEnabled(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) { it.isResultCrossVerificationEnabled(type) }

    fun isLatestOverlappingEnabled(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) { it.isLatestOverlappingEnabled(type) }

    fun getDuplicateForgetTime(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) { it.getDuplicateForgetTime(type) }

    fun getMaxOverlappingFrames(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) { it.getMaxOverlappingFrames(type) }

    fun getResultCrossVerificationCriteria(filterId: String, type: Int, promise: Promise) =
        answer(filterId, promise) {
            val criteria = it.getResultCrossVerificationCriteria(type)
            // Rebuilds the criteria as a two-key map so that JavaScript receives plain numbers.
            Arguments.createMap().apply {
                putInt("frameWindow", criteria.frameWindow)
                putInt("minConsistentFrames", criteria.minConsistentFrames)
            }
        }

    companion object {
        const val NAME = "TalrerenMultiCrossFilterModule"
        /**
         * This counter backs createInstance's ids and starts again only when the class is loaded
         * again.
         */
        private val nextId = AtomicInteger()

        /** The filters by id; the router's module adds them to its router by these ids. */
        @JvmField
        val filters = ConcurrentHashMap<String, MultiFrameResultCrossFilter>()
    }
}
