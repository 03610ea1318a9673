package com.talreren.utility;

import app.camera.wrapper.NativeLibLoader;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.cvr.CapturedResultFilter;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * This class provides functions for applying multi-frame cross-filter to intermediate results and final results.
 */
public class MultiFrameResultCrossFilter implements CapturedResultFilter {
    static {
        // Touching the loader makes sure the native libraries are loaded.
        int loadState = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * Native filter handle. The guarded methods below treat 0 as "no instance".
     */
    private long mFilterInstance = 0;

    private native long nativeCreateFilterInstance(MultiFrameResultCrossFilter jniHandler);

    private native void nativeDestroyFilterInstance(long filterInstance);

    private native void nativeEnableResultDeduplication(long filterInstance, int taskType, boolean enable);

    private native boolean nativeIsResultDeduplicationEnabled(long filterInstance, int taskType);

    private native void nativeSetDuplicateForgetTime(long filterInstance, int taskType, int forgetTime);

    private native int nativeGetDuplicateForgetTime(long filterInstance, int taskType);

    private native void nativeEnableResultCrossVerification(long filterInstance, int taskType, boolean enabled);

    private native boolean nativeIsResultCrossVerificationEnabled(long filterInstance, int taskType);

    private native void nativeSetResultCrossVerificationCriteria(long filterInstance, int capturedResultItemType, int frameWindow, int minConsistentFrames);

    private native CrossVerificationCriteria nativeGetResultCrossVerificationCriteria(long filterInstance, int capturedResultItemType);

    private native void nativeEnableLatestOverlapping(long filterInstance, int taskType, boolean enabled);

    private native boolean nativeIsLatestOverlappingEnabled(long filterInstance, int taskType);

    private native void nativeSetMaxOverlappingFrames(long filterInstance, int taskType, int maxOverlappingFrames);

    private native int nativeGetMaxOverlappingFrames(long filterInstance, int taskType);

    /**
     * Constructs a MultiFrameResultCrossFilter object.
     */
    public MultiFrameResultCrossFilter() {
        // Passes this object itself to native code along with the create request.
        mFilterInstance = nativeCreateFilterInstance(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native filter is released only on finalization. The handle field keeps its old value
        // afterwards.
        nativeDestroyFilterInstance(mFilterInstance);
    }

    /**
     * Enables the deduplication of the specified intermediate or final result.
     *
     * @param capturedResultItemType The result type to be deduplicated.
     */
    public void enableResultDeduplication(int capturedResultItemType, boolean enabled) {
        // When the handle is 0, setters do nothing and getters return false or 0, with no error
        // raised.
        if (0 != mFilterInstance) {
            nativeEnableResultDeduplication(mFilterInstance, capturedResultItemType, enabled);
        }
    }

    /**
     * Checks whether the deduplicate filter is enabled.
     *
     * @param capturedResultItemType The result type to be checked.
     * @return true if the deduplicate filter is enabled, false otherwise.
     */
    public boolean isResultDeduplicationEnabled(int capturedResultItemType) {
        if (0 != mFilterInstance) {
            return nativeIsResultDeduplicationEnabled(mFilterInstance, capturedResultItemType);
        }
        return false;
    }

    /**
     * Sets the duplicate forget time.
     *
     * @param capturedResultItemType Result type of capture module.
     * @param duplicateForgetTime Result forget time.
     */
    public void setDuplicateForgetTime(int capturedResultItemType, int duplicateForgetTime) {
        if (0 != mFilterInstance) {
            nativeSetDuplicateForgetTime(mFilterInstance, capturedResultItemType, duplicateForgetTime);
        }
    }

    /**
     * Gets the duplicate forget time.
     *
     * @param capturedResultItemType Result type of capture module.
     *
     * @return Result forget time.
     */
    public int getDuplicateForgetTime(int capturedResultItemType) {
        if (0 != mFilterInstance) {
            return nativeGetDuplicateForgetTime(mFilterInstance, capturedResultItemType);
        }
        // A missing instance also gives 0, so callers cannot tell it from a stored forget time of
        // 0.
        return 0;
    }

    /**
     * Sets whether to enable result cross verification for the specified intermediate or final result.
     *
     * @param capturedResultItemType The result type to be cross checked.
     */
    public void enableResultCrossVerification(int capturedResultItemType, boolean enabled) {
        if (0 != mFilterInstance) {
            nativeEnableResultCrossVerification(mFilterInstance, capturedResultItemType, enabled);
        }
    }

    /**
     * Checks whether or not the specified intermediate or final result needs cross verification.
     *
     * @param capturedResultItemType The result type to be checked.
     *
     * @return {@code true} if verification is required, {@code false} otherwise.
     */
    public boolean isResultCrossVerificationEnabled(int capturedResultItemType) {
        if (0 != mFilterInstance) {
            return nativeIsResultCrossVerificationEnabled(mFilterInstance, capturedResultItemType);
        }
        return false;
    }

    /**
     * Sets the cross verification criteria for the specified intermediate or final result.
     *
     * @param taskCapturedResultItemType The result type to be cross checked.
     * @param criteria The cross verification criteria.
     */
    public void setResultCrossVerificationCriteria(int taskCapturedResultItemType, CrossVerificationCriteria criteria) {
        // Not guarded by the handle check, and a null criteria throws NullPointerException. Only
        // the two ints are copied, so later changes to the criteria object do not reach the
        // filter.
        nativeSetResultCrossVerificationCriteria(mFilterInstance, taskCapturedResultItemType, criteria.getFrameWindow(), criteria.getMinConsistentFrames());
    }

    /**
     * Gets the cross verification criteria for the specified intermediate or final result.
     *
     * @param taskCapturedResultItemType The result type to get the corresponding criteria.
     *
     * @return The corresponding cross verification criteria.
     */
    public CrossVerificationCriteria getResultCrossVerificationCriteria(int taskCapturedResultItemType) {
        // Not guarded by the handle check. It returns an object built by native code; to change
        // the filter, pass it back through the setter.
        return nativeGetResultCrossVerificationCriteria(mFilterInstance, taskCapturedResultItemType);
    }

    /**
     * Enables the latest overlapping for the specified intermediate or final result.
     *
     * @param capturedResultItemType Intermediate or final result type.
     */
    public void enableLatestOverlapping(int capturedResultItemType, boolean enabled) {
        // The overlapping methods below are not guarded either. They call native code even when
        // the handle is 0.
        nativeEnableLatestOverlapping(mFilterInstance, capturedResultItemType, enabled);
    }

    /**
     * Checks whether the specified result type is enabled to have latest overlapping.
     *
     * @param capturedResultItemType Intermediate or final result type.
     *
     * @return {@code true} if latest overlapping is enabled for the specified result type, {@code false} otherwise.
     */
    public boolean isLatestOverlappingEnabled(int capturedResultItemType) {
        return nativeIsLatestOverlappingEnabled(mFilterInstance, capturedResultItemType);
    }

    /**
     * Sets the max overlapping frames of the filter.
     *
     * @param capturedResultItemType Intermediate or final result type.
     * @param maxOverlappingFrames The queue limit that determines the frames with results to overlap.
     */
    public void setMaxOverlappingFrames(int capturedResultItemType, int maxOverlappingFrames) {
        nativeSetMaxOverlappingFrames(mFilterInstance, capturedResultItemType, maxOverlappingFrames);
    }

    /**
     *  Gets the max overlapping frames of the filter.
     *
     *  @param capturedResultItemType Intermediate or final result type.
     *
     *  @return The max overlapping frames of the specified result type.
     */
    public int getMaxOverlappingFrames(int capturedResultItemType) {
        return nativeGetMaxOverlappingFrames(mFilterInstance, capturedResultItemType);
    }

    /**
     * Empty bodies: results delivered through these callbacks are not handled on the Java side.
     */
    @Override
    public void onOriginalImageResultReceived(OriginalImageResultItem originalImageResult) {

    }

    @Override
    public void onDecodedBarcodesReceived(DecodedBarcodesResult decodedBarcodesResult) {

    }

    @Override
    public void onRecognizedTextLinesReceived(RecognizedTextLinesResult recognizedTextLinesResult) {

    }

    @Override
    public void onProcessedDocumentResultReceived(ProcessedDocumentResult processedDocumentResult) {

    }

    @Override
    public void onParsedResultsReceived(ParsedResult parsedResult) {

    }

}
