package app.camera.wrapper;

import android.app.Application;

import java.util.concurrent.CopyOnWriteArrayList;

public interface FileSystemBridge {

    /**
     * The Application is passed per call; the list of names already loaded is copy-on-write, so
     * iteration sees a snapshot while it changes.
     */
    void setup(Application context, CopyOnWriteArrayList<String> loadedSet);

    String getResourceName();

    boolean hasPermission(Application context, String permission, int uid);

    boolean copyAsset(Application context, String assetName, String dirPath, int fileMode);

    String getResourcePath(Application context);

    String getDownloadUrl();

    boolean download(Application context, String path, int flags);

}
