/*
 * Wraps a native handle that is passed unchanged to IntermediateResultUnit; the private
 * constructor admits no ordinary Java callers.
 */
package com.talreren.core.intermediate_results;

/**
 * The colour image scaled for processing; built by the native side.
 */
public class ScaledColourImageUnit extends IntermediateResultUnit {
    private ScaledColourImageUnit(long nativeRef) {
        super(nativeRef);
    }
}
