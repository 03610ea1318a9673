/*
 * A thin wrapper whose private constructor only hands a native reference to
 * IntermediateResultUnit.
 */
package com.talreren.dlr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * The text lines recognized in an image; built by the native side.
 */
public class RecognizedTextLinesUnit extends IntermediateResultUnit {
    private RecognizedTextLinesUnit(long nativeRef) {
        super(nativeRef);
    }
}
