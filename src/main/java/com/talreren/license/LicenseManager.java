/*
 * Wraps the native license request and tracks whether an answer has come back. initLicense hands
 * the key and the current device name to native code. It wraps the caller's listener so that
 * initLicenseFinished is set before either outcome is forwarded. setDeviceFriendlyName therefore
 * only affects requests made after it. getDeviceUUID separately keeps one random id per install in
 * private shared preferences.
 */
package com.talreren.license;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.wrapper.NativeLibLoader;
import com.talreren.core.basic_structures.CompletionListener;

import java.util.UUID;

/**
 * The SDK's license client. The engine asks the license server for the key's license; once its
 * answer has come, the license's initialisation has finished. The router waits for that before it
 * starts to capture; nothing here makes a license valid.
 */
public final class LicenseManager {
    // Reading the field loads the native library before any native call.
    static { int status = NativeLibLoader.DEFAULT_FLAGS; }

    private static volatile String deviceFriendlyName;
    /**
     * Set only from the native callbacks and never reset, so after the first answer a later
     * initLicense still reads as finished; volatile so other threads see the write.
     */
    private static volatile boolean initLicenseFinished;

    private LicenseManager() {
    }

    /** Whether the license server has answered an initLicense, whatever its answer. */
    public static boolean isInitLicenseFinished() {
        return initLicenseFinished;
    }

    /** Asks the license server for the key's license; its answer goes to the listener. */
    public static void initLicense(String license, CompletionListener listener) {
        nativeInitLicense(license, deviceFriendlyName, new CompletionListener() {
            @Override
            public void onSuccess() {
                // Set before the caller's listener runs, so a listener that checks
                // isInitLicenseFinished already sees true.
                initLicenseFinished = true;
                // The caller's listener is not checked for null; a null one throws here, after the
                // flag is already set.
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                initLicenseFinished = true;
                listener.onFailure(errorCode, errorString);
            }
        });
    }

    private static native void nativeInitLicense(String license, String deviceFriendlyName, CompletionListener listener);

    /** This device's id for the license server: made once, then kept in the app's preferences. */
    public static synchronized String getDeviceUUID(Context context) {
        // Synchronized on the class, so two first calls cannot both find no id and store different
        // ones. apply writes to disk in the background, while the in-memory preferences already
        // hold the new id.
        SharedPreferences preferences = context.getSharedPreferences("talreren_license", Context.MODE_PRIVATE);
        String uuid = preferences.getString("deviceUUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("deviceUUID", uuid).apply();
        }
        return uuid;
    }

    /** The name that the license server shows this device under. */
    public static void setDeviceFriendlyName(String name) {
        deviceFriendlyName = name;
    }
}
