/*
 * Each message opens logs.csv for appending, creating the folder if needed, writes one entry and
 * closes the file, so every entry is on disk once its message is handled.
 */
package app.camera.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each log line that it is sent (as the message's obj) to logs.csv in its folder, on its
 * looper's thread.
 */
public final class FileLogWorker extends Handler {
    private final String folder;

    public FileLogWorker(Looper looper, String folder) {
        super(looper);
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message msg) {
        File dir = new File(folder);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "logs.csv"), true)) {
            // The text is written as given, with no line break added, so the sender ends each
            // line; obj must be a String.
            writer.append((String) msg.obj);
        } catch (IOException e) {
            // A line that cannot be written is lost; logging goes on.
        }
    }
}
