/*
 * Carries simplified label recognizer options as public mutable fields and converts them to and
 * from JSON through JsonParserProxy. toString prints every field in declaration order.
 */
package com.talreren.dlr;

import com.talreren.core.json.JsonParserProxy;

import java.util.Arrays;

public class SimplifiedLabelRecognizerSettings {
    public String characterModelName;

    public String lineStringRegExPattern;

    public int maxThreadsInOneTask;

    public int[] grayscaleTransformationModes;

    public int[] grayscaleEnhancementModes;

    public int scaleDownThreshold;

    private SimplifiedLabelRecognizerSettings() {
    }

    public SimplifiedLabelRecognizerSettings(String characterModelName,
                                             String lineStringRegExPattern,
                                             int maxThreadsInOneTask,
                                             int[] grayscaleTransformationModes,
                                             int[] grayscaleEnhancementModes,
                                             int scaleDownThreshold) {
        this.characterModelName = characterModelName;
        this.lineStringRegExPattern = lineStringRegExPattern;
        this.maxThreadsInOneTask = maxThreadsInOneTask;
        // Both mode arrays are kept by reference, so changing the caller's array later also
        // changes these settings.
        this.grayscaleTransformationModes = grayscaleTransformationModes;
        this.grayscaleEnhancementModes = grayscaleEnhancementModes;
        this.scaleDownThreshold = scaleDownThreshold;
    }

    /**
     * Each call builds a new default proxy; what a malformed or null string yields depends on that
     * proxy.
     */
    public static SimplifiedLabelRecognizerSettings fromJson(String jsonString) {
        return JsonParserProxy.newDefaultProxy().fromJson(jsonString, SimplifiedLabelRecognizerSettings.class);
    }

    public String toJson() {
        // Serializes the current public field values at call time, so edits made after
        // construction are included.
        return JsonParserProxy.newDefaultProxy().toJson(this);
    }

    @Override
    public String toString() {
        // Null strings concatenate as "null" and Arrays.toString returns "null" for a null array,
        // so unset fields print without throwing.
        return "SimplifiedLabelRecognizerSettings{" +
        "characterModelName='" + characterModelName + "'" +
        ", lineStringRegExPattern='" + lineStringRegExPattern + "'" +
        ", maxThreadsInOneTask=" + maxThreadsInOneTask +
        ", grayscaleTransformationModes=" + Arrays.toString(grayscaleTransformationModes) +
        ", grayscaleEnhancementModes=" + Arrays.toString(grayscaleEnhancementModes) +
        ", scaleDownThreshold=" + scaleDownThreshold +
        "}";
    }
}
