/*
 * The log's mode flags route messages to the Android log, to a CSV file under the app's external
 * files directory, or to both. A disabled log drops messages. File lines are written on another
 * thread, so logFile polls until the file exists and the test then polls again for a specific
 * line. deinitialize between cases, and in tearDown, resets the log before the next init.
 */
package com.talreren.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.talreren.internal.ContextProvider;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DmLogTest {
  @After
  public void tearDown() {
    DmLog.deinitialize();
  }

  private static boolean inTerminal(String text) {
    // Matches on a tag prefix and a substring of the message, because ShadowLog keeps every entry
    // logged during the test.
    return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("Acme-Android") && l.msg.contains(text));
  }

  /** The file printer writes on its own thread: waits until the line is there. */
  private static String logFile() throws Exception {
    File file = new File(ContextProvider.appContext.getExternalFilesDir(null), "talreren-log/logs.csv");
    // Up to 100 waits of 50 ms, about five seconds, for the file to appear; after that the read
    // below throws if it never did.
    for (int i = 0; i < 100 && !file.exists(); i++) {
      Thread.sleep(50);
    }
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void logsGoToTheTerminalTheFileOrBoth() throws Exception {
    // Set before any init, so file mode finds external storage mounted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    DmLog.init(DmLog.TERMINAL_MODE, true);
    DmLog.i("Router", "to terminal");
    assertTrue(inTerminal("to terminal"));

    DmLog.deinitialize();
    DmLog.init(DmLog.FILE_MODE, true);
    DmLog.w("Router", "to file");
    assertTrue(logFile().contains("to file"));
    // FILE_MODE alone keeps the message out of the terminal.
    assertTrue(!inTerminal("to file"));

    DmLog.deinitialize();
    // The modes are bit flags, so OR-ing them enables both outputs at once.
    DmLog.init(DmLog.TERMINAL_MODE | DmLog.FILE_MODE, true);
    DmLog.e("Router", "to both");
    assertTrue(inTerminal("to both"));
    // The file already exists from the previous case, so logFile returns at once; this loop waits
    // for the new line instead.
    for (int i = 0; i < 100 && !logFile().contains("to both"); i++) {
      Thread.sleep(50);
    }
    assertTrue(logFile().contains("to both"));

    // Initialised again without deinitialize, with the flag false: nothing reaches the terminal.
    DmLog.init(DmLog.TERMINAL_MODE, false);
    DmLog.d("Router", "dropped");
    assertTrue(!inTerminal("dropped"));
    // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts the
    // occurrences: "to file" appears in the file exactly once.
    assertEquals(1, logFile().split("to file", -1).length - 1);
  }
}
