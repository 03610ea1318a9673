/*
 * Loads capture models into native memory from a Models folder under the application cache
 * directory. It is the only loader here with a non-null download URL, so ResourceLoaderWrapper can
 * fall through to a real download. It is also the only one that passes the mode argument on to its
 * native append.
 */
package com.talreren.cvr.resource_loader;

import common.AbstractResourceLoader;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * @description Model resource loader class.
 */
public final class ModelResourceLoader extends AbstractResourceLoader {

    /**
     * Computed once at class load. Base64.DEFAULT appends a line break, which the replaces strip
     * so the name is a single path segment shared with DictionaryLoader.
     */
    public final static String rootFolder = Base64.encodeToString("Talreren".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\r", "").replace("\n","");
    /**
     * Relative to the cache directory, giving cacheDir/rootFolder/Models.
     */
    public final String modelsFolder = rootFolder + "/Models/";

    @Override
    public final String getResourceName() {
        return "Models";
    }

    /**
     * Reads the system property on every call, so changing it later affects later downloads; the
     * value is never null.
     */
    @Override
    public final String getDownloadUrl() {
        // The setting talreren.modelsUrl points downloads at another server (runs and tests here
        // point it at this machine).
        return System.getProperty("talreren.modelsUrl", "https://cdn.jsdelivr.net/npm/talreren-capture-vision-data@1.2.0/models/");
    }

    @Override
    public final boolean download(Application application,  String version, int conflictResolutionMode) {
        // Logs a warning before handing off to the base download.
        Log.w("Talreren warning", "Warning!!! The app is downloading the required resource file because it is missing in the APP. " +
                "Please be sure that you follow the user guide to place the resource file under a correct path before distributing the APP. " +
                "https://www.talreren.com/capture-vision/docs/mobile/programming/android/user-guide/setup-resources.html");
        return super.download(application, version, conflictResolutionMode);
    }

    @Override
    public final int appendBuffer(String fileName, byte[] buffer, int mode) {
        // Unlike the other loaders, this passes mode through to native code.
        return NativeResourceLoaderUtil.nativeAppendCaptureModelBuffer(fileName, buffer, mode);
    }

    @Override
    public final String getResourcePath(Application application) {
        // Non-null, so ResourceLoaderWrapper.copyAsset does delegate for models.
        return new File(application.getCacheDir(), modelsFolder).getAbsolutePath();
    }

}
