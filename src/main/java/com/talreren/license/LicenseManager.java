package com.talreren.license;

import android.content.Context;
import android.content.SharedPreferences;

import com.talreren.core.basic_structures.CompletionListener;

import java.util.UUID;

/**
 * The SDK's licence client. Its licence server always refuses and no key is made here, so the
 * licence's initialisation has finished, refused. The router waits for that before it starts to
 * capture; nothing here makes a licence valid.
 */
public final class LicenseManager {
    /** The engine's answer where no valid licence is. */
    private static final int NO_LICENSE = -20000;
    private static volatile String deviceFriendlyName;

    private LicenseManager() {
    }

    /** Whether the licence's initialisation has finished, whatever its answer. */
    public static boolean isInitLicenseFinished() {
        return true;
    }

    /** Asks the licence server for the key's licence: the server refuses every key. */
    public static void initLicense(String license, CompletionListener listener) {
        listener.onFailure(NO_LICENSE, "The licence server refused the licence key"
                + (deviceFriendlyName == null ? "." : " for the device " + deviceFriendlyName + "."));
    }

    /** This device's id for the licence server: made once, then kept in the app's preferences. */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("talreren_license", Context.MODE_PRIVATE);
        String uuid = preferences.getString("deviceUUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("deviceUUID", uuid).apply();
        }
        return uuid;
    }

    /** The name that the licence server shows this device under. */
    public static void setDeviceFriendlyName(String name) {
        deviceFriendlyName = name;
    }
}
