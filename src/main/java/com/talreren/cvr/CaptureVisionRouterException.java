/*
 * A checked exception that carries the engine's error code in a public final field beside the
 * message.
 */
package com.talreren.cvr;

/**
 * An error of the router, with the engine's error code (negative), such as -10005 for a template
 * file that the assets lack.
 */
public class CaptureVisionRouterException extends Exception {
    public final int errorCode;

    public CaptureVisionRouterException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
