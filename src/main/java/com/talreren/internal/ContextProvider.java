/*
 * A static holder with no instances; appContext stays null until something assigns it.
 */
package com.talreren.internal;

import android.app.Application;

/**
 * Holds the app's Application for the SDK; the app sets it when it starts (MainApplication).
 */
public final class ContextProvider {
    public static Application appContext;

    private ContextProvider() {
    }
}
