package com.talreren.core.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import app.camera.wrapper.FileLoggerInitializer;
import app.camera.wrapper.LoggerSettings;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;

import android.content.Context;

import com.talreren.internal.ContextProvider;

import java.util.Arrays;

/**
 * Logger for debugging.
 * <p>
 * This provides the printing of local SDK logs on the terminal and to files.
 */
public final class DmLog {
  /**
   * Print the log on the terminal.
   */
  final public static int TERMINAL_MODE = 1;
  /**
   * Print the log to a file.
   */
  final public static int FILE_MODE = 2;
  /**
   * Every log method checks this flag. While it is false, messages are dropped before they reach
   * the dispatcher.
   */
  private static boolean isInitialized = false;

  /**
   * Initializes the logger with the given print mode.
   * 
   * @param printMode     log output method
   * @param isInitialized set it to true so log will work
   */
  public static void init(int printMode, boolean isInitialized) {
    // Passing false only stops logging. It does not remove printers added by an earlier call;
    // deinitialize does that.
    DmLog.isInitialized = isInitialized;
    if (DmLog.isInitialized) {
      LoggerSettings loggerSettings = new LoggerSettings();
      loggerSettings.methodCount = 3;
      loggerSettings.tag = "Acme-Android";
      // Falls back to LogcatLogStrategy when the settings object comes without a strategy.
      if (loggerSettings.logStrategy == null) {
        loggerSettings.logStrategy = new LogcatLogStrategy();
      }
      PrettyFormatStrategy loggerConfig = PrettyFormatStrategy.newBuilder().methodCount(loggerSettings.methodCount)
          .tag(loggerSettings.tag).logStrategy(loggerSettings.logStrategy).build();
      // Printers are appended. Calling init again with logging on adds another printer, and each
      // message is then printed once per printer. An unknown mode adds no printer.
      switch (printMode) {
        case TERMINAL_MODE:
          AndroidLogAdapter logPrinter = new AndroidLogAdapter(loggerConfig);
          Logger.addLogAdapter(logPrinter);
          break;
        case FILE_MODE:
          // ContextProvider.appContext is read now, at init time, not when a message is written.
          DiskLogAdapter fileLogPrinter = new DiskLogAdapter(new FileLoggerInitializer().createLogger(ContextProvider.appContext));
          Logger.addLogAdapter(fileLogPrinter);
          break;
        // 3 is TERMINAL_MODE | FILE_MODE (1 | 2), so both a file and a terminal printer are
        // installed.
        case 3:
          DiskLogAdapter fileLogPrinter1 = new DiskLogAdapter(new FileLoggerInitializer().createLogger(ContextProvider.appContext));
          Logger.addLogAdapter(fileLogPrinter1);
          AndroidLogAdapter logPrinter1 = new AndroidLogAdapter(loggerConfig);
          Logger.addLogAdapter(logPrinter1);
          break;
      }
    }
  }

  /**
   * Initializes the logger with the given print mode.
   *
   * @param context       unused
   * @param printMode     log output method
   * @param isInitialized set it to true so log will work
   * @see #init(int, boolean)
   */
  @Deprecated
  public static void init(Context context, int printMode, boolean isInitialized) {
    DmLog.init(printMode, isInitialized);
  }

  private DmLog() {

  }

  /**
   * Prints the debug message on console and/or file.
   *
   * @param tag    for noting the logs you will see.
   * @param object class where the method is called or the information to be printed
   */
  public static void d(String tag, Object object) {
    if (isInitialized) {
      if (tag != null) {
        // A null tag leaves whatever tag was set before in place.
        Logger.t(tag);
      }
      Logger.d(objectToString(object));
    }
  }

  /**
   * Converts the object, or the contents of an array, to a printable string.
   */
  private static String objectToString(Object object) {
    if (object == null) {
      return "null";
    }
    if (!object.getClass().isArray()) {
      return object.toString();
    }
    if (object instanceof boolean[]) {
      return Arrays.toString((boolean[]) object);
    }
    if (object instanceof byte[]) {
      return Arrays.toString((byte[]) object);
    }
    if (object instanceof char[]) {
      return Arrays.toString((char[]) object);
    }
    if (object instanceof short[]) {
      return Arrays.toString((short[]) object);
    }
    if (object instanceof int[]) {
      return Arrays.toString((int[]) object);
    }
    if (object instanceof long[]) {
      return Arrays.toString((long[]) object);
    }
    if (object instanceof float[]) {
      return Arrays.toString((float[]) object);
    }
    if (object instanceof double[]) {
      return Arrays.toString((double[]) object);
    }
    if (object instanceof Object[]) {
      return Arrays.deepToString((Object[]) object);
    }
    return "Couldn't find a correct type for the object";
  }

  /**
   * Print the information log in terminal.
   *
   * @param tag     for noting the logs you will see.
   * @param message message letting you know about some infromation
   */
  public static void i(String tag, String message) {
    if (isInitialized) {
      if (tag != null) {
        Logger.t(tag);
      }
      Logger.i(message);
    }
  }

  /**
   * Print out the warning message.
   *
   * @param tag     for noting the logs you will see.
   * @param message message letting you know about some infromation
   */
  public static void w(String tag, String message) {
    if (isInitialized) {
      if (tag != null) {
        Logger.t(tag);
      }
      Logger.w(message);
    }
  }

  /**
   * Print the error message.
   *
   * @param tag     for noting the logs you will see.
   * @param message message letting you know about some infromation
   */
  public static void e(String tag, String message) {
    if (isInitialized) {
      if (tag != null) {
        Logger.t(tag);
      }
      Logger.e(message);
    }
  }

  /**
   * Deinitialize the logger.
   */
  public static void deinitialize() {
    // Turns logging off and drops all printers, so a later init starts from an empty list.
    isInitialized = false;
    Logger.clearLogAdapters();
  }
}
