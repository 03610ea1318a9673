package app.camera.wrapper;

import android.app.Application;

import java.util.concurrent.CopyOnWriteArrayList;

public interface FileSystemBridge {

    /**
     * The Application is passed per call; the callback list is copy-on-write, so iteration sees a
     * snapshot while it changes.
     */
    void setup(Application context, CopyOnWriteArrayList callbacks);

    String getVersion();

    boolean hasPermission(Application context, String permission, int uid);

    boolean copyAsset(Application context, String assetName, String dirPath, int fileMode);

    String getStorageDir(Application context);

    String getPath();

    boolean isWritable(Application context, String path, int flags);

}
