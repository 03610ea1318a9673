package com.talreren.license;

/**
 * The SDK's licence client. Its licence server always refuses and no key is made here, so the
 * licence's initialisation has finished, refused. The router waits for that before it starts to
 * capture; nothing here makes a licence valid.
 */
public final class LicenseManager {
    private LicenseManager() {
    }

    /** Whether the licence's initialisation has finished, whatever its answer. */
    public static boolean isInitLicenseFinished() {
        return true;
    }
}
