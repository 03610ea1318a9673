/*
 * Loads the ConfusableChars resource. It has no download URL and no resource path, so through
 * ResourceLoaderWrapper both copyAsset and download return false without reaching this class.
 * Buffers go straight to the native confusable-characters append.
 */
package com.talreren.cvr.resource_loader;

import common.AbstractResourceLoader;

import android.app.Application;
import android.util.Log;

/**
 * @description ConfusableChars resource loader class.
 */
public final class ConfusableCharsLoader extends AbstractResourceLoader {
    @Override
    public final String getResourceName() {
        return "ConfusableChars";
    }

    @Override
    public final String getDownloadUrl() {
        // A null URL makes ResourceLoaderWrapper.download return false before this loader's
        // download runs.
        return null;
    }

    @Override
    public final boolean download(Application application,  String version, int conflictResolutionMode) {
        // Logs a warning before deferring to the base download.
        Log.w("Talreren warning", "Warning!!! The app is downloading the required resource file because it is missing in the APP. " +
                "Please be sure that you follow the user guide to place the resource file under a correct path before distributing the APP. " +
                "https://www.talreren.com/capture-vision/docs/mobile/programming/android/user-guide/setup-resources.html");
        return super.download(application, version, conflictResolutionMode);
    }

    @Override
    public final int appendBuffer(String fileName, byte[] buffer, int mode) {
        // The mode argument is ignored, and the native call's result is returned unchanged.
        return NativeResourceLoaderUtil.nativeAppendConfusableCharactersBuffer(fileName, buffer);
    }

    @Override
    public final String getResourcePath(Application application) {
        // A null path makes ResourceLoaderWrapper.copyAsset return false.
        return null;
    }

}
