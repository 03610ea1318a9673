/*
 * A checked exception that carries a numeric error code beside its message, as toBitmap throws.
 */
package com.talreren.core.basic_structures;

public class CoreException extends Exception {
    private final int errorCode;

    public CoreException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
