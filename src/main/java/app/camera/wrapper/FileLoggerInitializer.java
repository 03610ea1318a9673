/*
 * Builds a CSV log format strategy stamped with a fixed start time and a UK-locale timestamp
 * format with milliseconds. Its fields are filled on first need and kept, so repeated calls reuse
 * the same start time, format and disk strategy.
 */
package app.camera.wrapper;

import android.app.Application;
import android.os.Environment;
import android.os.HandlerThread;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class FileLoggerInitializer {

    public Date startTime;
    public SimpleDateFormat timestampFormat;
    public DiskLogStrategy fileLogger;

    public final CsvFormatStrategy createLogger(Application context) {

        if (startTime == null) {
            startTime = new Date();
        }

        if (timestampFormat == null) {
            timestampFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }

        // The disk strategy is created at most once, and only when external storage reports
        // mounted and the app has an external files directory. Otherwise fileLogger stays null and
        // a later call tries again.
        if (fileLogger == null && Objects.equals(Environment.getExternalStorageState(), "mounted")) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String pathToLogFolder = externalFilesDir.getAbsolutePath() + File.separatorChar + "talreren-log";
                HandlerThread handlerThread = new HandlerThread("AndroidFileLogger." + pathToLogFolder);
                // The thread is started before getLooper is called, because the worker is bound to
                // that looper.
                handlerThread.start();
                FileLogWorker worker = new FileLogWorker(handlerThread.getLooper(), pathToLogFolder);
                fileLogger = new DiskLogStrategy(worker);
            }
        }

        // With no file logger, the builder falls back to its own folder on external storage.
        return CsvFormatStrategy.newBuilder().date(startTime).dateFormat(timestampFormat).logStrategy(fileLogger).build();
    }
}
