/*
 * A checked exception that stores an int code alongside its message, so callers must catch or
 * declare it.
 */
package com.talreren.utility;

/**
 * An error of the utility classes, with an error code where the cause gave one (0 otherwise).
 */
public class UtilityException extends Exception {
    private final int errorCode;

    public UtilityException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public UtilityException(String message) {
        // Delegates to the two-argument constructor, so getErrorCode returns 0.
        this(0, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
