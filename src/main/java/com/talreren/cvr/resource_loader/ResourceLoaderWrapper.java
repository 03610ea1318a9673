/*
 * Wraps one resource loader and loads each version once per loader class. The set of loaded
 * versions is kept in a static map keyed by the delegate's class name and shared by every wrapper
 * in the process. ensureLoaded first marks the version, then tries hasPermission, then copyAsset
 * into the resource path, then download. The wrapper's overrides short-circuit to false when the
 * delegate's name, path or URL is null. clearModelBuffers resets both the native model buffers and
 * the model loader's loaded list.
 */
package com.talreren.cvr.resource_loader;

import app.camera.wrapper.FileSystemBridge;

import android.app.Application;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a {@link FileSystemBridge} and adds per-class de-duplicated loading via ensureLoaded.
 */
public final class ResourceLoaderWrapper implements FileSystemBridge {
    /**
     * Keyed by the delegate's class name, so separate wrappers of the same type share one list.
     */
    public final static ConcurrentHashMap<String, CopyOnWriteArrayList<String>> loadedByClass = new ConcurrentHashMap<>();

    /**
     * Null when forType receives a code outside 0 to 4.
     */
    public final FileSystemBridge delegate;

    /**
     * @param resourceType 0 models, 1 parser resources, 2 confusable chars, 3 dictionaries, 4 overlapping chars.
     */
    public static ResourceLoaderWrapper forType(int resourceType) {
        // Each call creates a fresh delegate; sharing happens only through loadedByClass.
        FileSystemBridge impl;
        switch (resourceType) {
            case 0:
                impl = new ModelResourceLoader();
                break;
            case 1:
                impl = new ParserResourcesLoader();
                break;
            case 2:
                impl = new ConfusableCharsLoader();
                break;
            case 3:
                impl = new DictionaryLoader();
                break;
            case 4:
                impl = new OverlappingCharsLoader();
                break;
            default:
                impl = null;
        }
        return new ResourceLoaderWrapper(impl);
    }

    /**
     * Clears native model memory and empties the model list, so the next ensureLoaded for any
     * model version loads it again.
     */
    public static void clearModelBuffers() {
        NativeResourceLoaderUtil.nativeClearCaptureModelBuffers();
        // A new wrapper is built only to obtain ModelResourceLoader's class name for the map
        // lookup.
        CopyOnWriteArrayList<String> loaded = loadedByClass.get(forType(0).delegate.getClass().getName());
        if (loaded != null) {
            loaded.clear();
        }
    }

    public ResourceLoaderWrapper(FileSystemBridge delegate) {
        this.delegate = delegate;
    }

    public void ensureLoaded(Application application, String version, int conflictResolutionMode) {
        String key = delegate.getClass().getName();
        // One list per key and one mark per version, even when loads of one type run in parallel.
        CopyOnWriteArrayList<String> loaded = loadedByClass.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        // The version is marked before loading starts, so a failed load is not retried until the
        // list is cleared.
        if (!loaded.addIfAbsent(version)) {
            return;
        }
        // True means the delegate already loaded the version; for parser resources this is where
        // the asset is read.
        if (hasPermission(application, version, conflictResolutionMode)) {
            return;
        }
        // For ConfusableChars, the null path makes copyAsset false and the null URL makes download
        // false, so nothing further happens. For models, a failed copy leads to a real download.
        if (!copyAsset(application, getResourcePath(application), version, conflictResolutionMode)) {
            download(application, version, conflictResolutionMode);
        }
    }

    @Override
    public String getDownloadUrl() {
        return delegate.getDownloadUrl();
    }

    @Override
    public String getResourceName() {
        return delegate.getResourceName();
    }

    @Override
    public void setup(Application application, CopyOnWriteArrayList<String> loadedSet) {
        // Delegates without a resource name skip setup entirely.
        if (delegate.getResourceName() == null) {
            return;
        }
        delegate.setup(application, loadedSet);
    }

    @Override
    public boolean hasPermission(Application application, String version, int conflictResolutionMode) {
        if (delegate.getResourceName() == null) {
            return false;
        }
        return delegate.hasPermission(application, version, conflictResolutionMode);
    }

    @Override
    public boolean download(Application application, String fileName, int conflictResolutionMode) {
        // A null URL returns false without calling the delegate.
        if (delegate.getDownloadUrl() == null) {
            return false;
        }
        return delegate.download(application, fileName, conflictResolutionMode);
    }

    @Override
    public boolean copyAsset(Application application, String path, String version, int conflictResolutionMode) {
        // The check uses the delegate's own path, while the path argument is forwarded unchanged.
        if (delegate.getResourcePath(application) == null) {
            return false;
        }
        return delegate.copyAsset(application, path, version, conflictResolutionMode);
    }

    @Override
    public String getResourcePath(Application application) {
        return delegate.getResourcePath(application);
    }

}
