/*
 * Loads the Dictionaries resource from ".txt" files kept in a folder under the application cache
 * directory. It shares the root folder name with ModelResourceLoader. There is no download URL, so
 * through ResourceLoaderWrapper only hasPermission and copyAsset into the cache path can supply
 * the files. Each buffer goes to the native dictionary append.
 */
package com.talreren.cvr.resource_loader;

import common.AbstractResourceLoader;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * @description Dictionary resource loader class.
 */
public final class DictionaryLoader extends AbstractResourceLoader {
    /**
     * Same folder name as the model loader: the Base64 of "Talreren" with the trailing line break
     * removed so it stays one path segment.
     */
    public final static String rootFolder = Base64.encodeToString("Talreren".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\r", "").replace("\n","");
    /**
     * Relative path ending in a slash, resolved against the cache directory in getResourcePath.
     */
    public final String dictionariesFolder = rootFolder + "/Dictionaries/";

    @Override
    public final String getFileExtension() {
        // Overrides the base extension so dictionary files are matched as ".txt".
        return ".txt";
    }

    @Override
    public final String getResourceName() {
        return "Dictionaries";
    }

    @Override
    public final String getDownloadUrl() {
        // A null URL means ResourceLoaderWrapper.download returns false without calling download
        // here.
        return null;
    }

    @Override
    public final boolean download(Application application,  String version, int conflictResolutionMode) {
        Log.w("Talreren warning", "Warning!!! The app is downloading the required resource file because it is missing in the APP. " +
                "Please be sure that you follow the user guide to place the resource file under a correct path before distributing the APP. " +
                "https://www.talreren.com/capture-vision/docs/mobile/programming/android/user-guide/setup-resources.html");
        return super.download(application, version, conflictResolutionMode);
    }

    @Override
    public final int appendBuffer(String fileName, byte[] buffer, int mode) {
        // The mode argument is not forwarded; only the file name and bytes reach native code.
        return NativeResourceLoaderUtil.nativeAppendDictionaryBuffer(fileName, buffer);
    }

    @Override
    public final String getResourcePath(Application application) {
        // Resolves to an absolute path of the form cacheDir/rootFolder/Dictionaries; File
        // normalises the trailing slash away.
        return new File(application.getCacheDir(), dictionariesFolder).getAbsolutePath();
    }

}
