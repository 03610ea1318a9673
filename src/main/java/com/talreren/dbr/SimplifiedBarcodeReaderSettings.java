/*
 * Holds a flat set of barcode reading options as public mutable fields, covering formats, expected
 * count, localization and deblur modes, confidence and text filters, thread count, grayscale modes
 * and a scale-down threshold. Instances come from the package-private constructor or from
 * fromJson, and toJson writes them back through the same default JsonParserProxy.
 */
package com.talreren.dbr;

import com.talreren.core.json.JsonParserProxy;

import java.util.Arrays;

public class SimplifiedBarcodeReaderSettings {
    public long barcodeFormatIds;

    public int expectedBarcodesCount;

    public int[] localizationModes;
    public int[] deblurModes;

    public int minResultConfidence;

    public int minBarcodeTextLength;
    public String barcodeTextRegExPattern;

    public int maxThreadsInOneTask;

    public int[] grayscaleTransformationModes;
    public int[] grayscaleEnhancementModes;

    public int scaleDownThreshold;

    /**
     * Leaves every field at its Java default, so numbers are zero and arrays and the pattern are
     * null.
     */
    private SimplifiedBarcodeReaderSettings(){};

    /**
     * Stores the array arguments by reference, so later changes to the caller's arrays show up in
     * this object.
     */
    SimplifiedBarcodeReaderSettings(long barcodeFormatIds, int expectedBarcodesCount, int[] localizationModes, int[] deblurModes,
                                            int minResultConfidence,
                                            int minBarcodeTextLength, String barcodeTextRegExPattern,
                                            int maxThreadsInOneTask,
                                            int[] grayscaleTransformationModes, int[] grayscaleEnhancementModes,
                                            int scaleDownThreshold){

        this.barcodeFormatIds = barcodeFormatIds;
        this.expectedBarcodesCount = expectedBarcodesCount;

        this.localizationModes = localizationModes;
        this.deblurModes = deblurModes;

        this.minResultConfidence = minResultConfidence;
        this.minBarcodeTextLength = minBarcodeTextLength;
        this.barcodeTextRegExPattern = barcodeTextRegExPattern;

        this.maxThreadsInOneTask = maxThreadsInOneTask;
        this.grayscaleTransformationModes = grayscaleTransformationModes;
        this.grayscaleEnhancementModes = grayscaleEnhancementModes;

        this.scaleDownThreshold = scaleDownThreshold;

    }
    /**
     * Creates a fresh default JsonParserProxy on each call and asks it to build this class from
     * the given string.
     */
    public static SimplifiedBarcodeReaderSettings fromJson(String jsonString){
        return JsonParserProxy.newDefaultProxy().fromJson(jsonString, SimplifiedBarcodeReaderSettings.class);
    }

    /**
     * Serializes this object through a new default proxy, the same kind fromJson uses, so the two
     * calls are meant to round-trip.
     */
    public String toJson(){
        return JsonParserProxy.newDefaultProxy().toJson(this);
    }

    @Override
    public String toString() {
        // Arrays.toString prints each array's elements, or "null" when an array is null. The regex
        // pattern appears in single quotes, so a null pattern shows as 'null'.
        return "SimplifiedBarcodeReaderSettings{" +
                "barcodeFormatIds=" + barcodeFormatIds +
                ", expectedBarcodesCount=" + expectedBarcodesCount +
                ", localizationModes=" + Arrays.toString(localizationModes) +
                ", deblurModes=" + Arrays.toString(deblurModes) +
                ", minResultConfidence=" + minResultConfidence +
                ", minBarcodeTextLength=" + minBarcodeTextLength +
                ", barcodeTextRegExPattern='" + barcodeTextRegExPattern + '\'' +
                ", maxThreadsInOneTask=" + maxThreadsInOneTask +
                ", grayscaleTransformationModes=" + Arrays.toString(grayscaleTransformationModes) +
                ", grayscaleEnhancementModes=" + Arrays.toString(grayscaleEnhancementModes) +
                ", scaleDownThreshold=" + scaleDownThreshold +
                '}';
    }
}
