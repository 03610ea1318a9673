/*
 * Loads parser resources only from the app's bundled assets under ParserResources, where each file
 * is named version.data. The bytes go to nativeAppendResourceBuffer keyed by that version.
 * hasPermission loads one requested version, while setup walks the asset folder and loads every
 * version not already in the shared set. download and copyAsset always return false, and the URL
 * and path are null, so assets are the only source.
 */
package com.talreren.cvr.resource_loader;

import app.camera.wrapper.FileSystemBridge;
import app.camera.wrapper.AssetFileReader;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description ParserResources resource loader class (from assets only, no copyAsset).
 */
public final class ParserResourcesLoader implements FileSystemBridge {

    @Override
    public String getResourceName() {
        return "ParserResources";
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public boolean download(Application application, String fileName, int conflictResolutionMode) {
        return false;
    }

    @Override
    public boolean hasPermission(Application application,  String version, int conflictResolutionMode) {
        // Version "abc" reads the asset at ParserResources/abc.data.
        String fileName = version + ".data";
        byte[] buffer = AssetFileReader.readAsset(application, "ParserResources/" + fileName);
        // A missing asset returns false, and ResourceLoaderWrapper then finds copyAsset and
        // download both yield false.
        if (buffer == null) {
            return false;
        }
        // The full buffer length is passed, with null and 0 for the last two arguments.
        NativeResourceLoaderUtil.nativeAppendResourceBuffer(version, buffer, buffer.length, null, 0);
        return true;
    }

    @Override
    public String getResourcePath(Application application) {
        return null;
    }

    @Override
    public boolean copyAsset(Application application, String path, String version, int conflictResolutionMode) {
        return false;
    }

    @Override
    public void setup(Application application, CopyOnWriteArrayList<String> loadedSet) {
        String[] assetList;
        try {
            // On IOException the trace is printed and nothing is loaded.
            assetList = application.getAssets().list("ParserResources");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (assetList != null) {
            for (String assetName : assetList) {
                if (assetName.endsWith(".data")) {
                    // Strips the five-character ".data" suffix, e.g. "abc.data" gives "abc".
                    String version = assetName.substring(0, assetName.length() - 5);
                    if (!loadedSet.contains(version)) {
                        // The version is recorded before the read, so a failed read below still
                        // marks it as loaded for later setup calls.
                        loadedSet.add(version);
                        byte[] buffer = AssetFileReader.readAsset(application, "ParserResources/" + assetName);
                        if (buffer != null) {
                            NativeResourceLoaderUtil.nativeAppendResourceBuffer(version, buffer, buffer.length, null, 0);
                        } else {
                            Log.e("DcpSpecLoader", "loadAllFromAssert. Failed to read asset: " + assetName);
                        }
                    }
                }
            }
        }
    }

}
