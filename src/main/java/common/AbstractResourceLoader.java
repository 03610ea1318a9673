/*
 * Gets a versioned resource file's bytes from one of three places and hands them to appendBuffer,
 * which a subclass implements and which reports success as 0. setup walks the bundled asset folder
 * and uses the shared loadedSet to skip versions already listed. hasPermission reads a copy that
 * already exists, copyAsset saves the asset to disk first, and download fetches the file over the
 * network into the resource path. A file is named as the version plus the extension, so version
 * 3.1 with the default extension is 3.1.data.
 */
package common;

import app.camera.wrapper.AssetFileReader;
import app.camera.wrapper.FileSystemBridge;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loader of one kind of engine resource (a file named after its version, with getFileExtension)
 * from the asset folder named getResourceName, from its copy under getResourcePath, or from
 * getDownloadUrl; each file found is appended to the engine with appendBuffer.
 */
public abstract class AbstractResourceLoader implements FileSystemBridge {

    public abstract int appendBuffer(String fileName, byte[] buffer, int mode);

    public String getFileExtension() {
        return ".data";
    }

    /** Appends every file of the asset folder that the set does not list yet, and lists it. */
    @Override
    public void setup(Application application, CopyOnWriteArrayList<String> loadedSet) {
        String[] assetList;
        try {
            assetList = application.getAssets().list(getResourceName());
        } catch (IOException e) {
            // If the asset folder cannot be listed, setup returns without appending anything.
            return;
        }
        if (assetList == null) {
            return;
        }
        for (String assetName : assetList) {
            if (assetName.endsWith(getFileExtension())) {
                // Strips the extension to get the version: the asset 2.0.data with the default
                // .data gives 2.0.
                String version = assetName.substring(0, assetName.length() - getFileExtension().length());
                // addIfAbsent checks and lists the version in one atomic step. A version is
                // therefore listed even when its asset then reads as null and is never appended,
                // and appendBuffer's result is not checked here.
                if (loadedSet.addIfAbsent(version)) {
                    byte[] buffer = AssetFileReader.readAsset(application, getResourceName() + "/" + assetName);
                    if (buffer != null) {
                        appendBuffer(version, buffer, 0);
                    }
                }
            }
        }
    }

    /**
     * Appends a copy that is already present: the one under the resource path, or, for a loader
     * with none, the asset itself.
     */
    @Override
    public boolean hasPermission(Application application, String version, int mode) {
        String path = getResourcePath(application);
        byte[] buffer;
        // A null resource path means there is no copy on disk, so the bundled asset is read
        // instead.
        if (path == null) {
            buffer = AssetFileReader.readAsset(application, getResourceName() + "/" + version + getFileExtension());
        } else {
            buffer = read(new File(path, version + getFileExtension()));
        }
        // Success needs readable bytes and appendBuffer returning 0. Any other code counts as
        // failure.
        return buffer != null && appendBuffer(version, buffer, mode) == 0;
    }

    /** Copies the asset into the folder at path, then appends it. */
    @Override
    public boolean copyAsset(Application application, String path, String version, int mode) {
        byte[] buffer = AssetFileReader.readAsset(application, getResourceName() + "/" + version + getFileExtension());
        // The checks short-circuit: a missing asset skips the write, and a failed write skips the
        // append.
        return buffer != null && write(new File(path, version + getFileExtension()), buffer)
                && appendBuffer(version, buffer, mode) == 0;
    }

    /** Fetches the file from the download URL into the resource path, then appends it. */
    @Override
    public boolean download(Application application, String version, int mode) {
        String fileName = version + getFileExtension();
        File file = new File(getResourcePath(application), fileName);
        try (InputStream in = new URL(getDownloadUrl() + fileName).openStream()) {
            // Creates the folders first so that a fresh resource path can be written.
            // REPLACE_EXISTING overwrites an older file with the same name.
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed connection or copy returns false before any append.
            return false;
        }
        // Reads the file back from disk, so the appended bytes are exactly the ones saved.
        byte[] buffer = read(file);
        return buffer != null && appendBuffer(version, buffer, mode) == 0;
    }

    private static byte[] read(File file) {
        try {
            // A missing path, a directory and a read error all give null, so callers test only for
            // null.
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean write(File file, byte[] buffer) {
        try {
            // The result of mkdirs is ignored. A real failure surfaces as the IOException from
            // Files.write.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
