/*
 * Drives JavaScript-style call lines through CallsHost and checks what it prints, one printed line
 * per settled call. play builds a host on the Robolectric application, runs the lines, keeps the
 * host's running flag, and splits the shared buffer into lines. The Riskified test reads the
 * printed cookies to check how startBeacon, logRequest and updateSessionToken change them. The
 * exit test checks that nothing after exitApp runs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.CallsHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays calls as JavaScript makes them, through the packages that MainApplication lists. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationCallsTest {
  /**
   * JUnit makes a new instance for each test, so each test starts with an empty buffer.
   */
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  /**
   * Holds what host.run returned for the last play; the exit test expects false.
   */
  private boolean stillRunning;

  private List<String> play(String... lines) {
    CallsHost host = new CallsHost(RuntimeEnvironment.getApplication(),
        new PrintStream(printed, true, StandardCharsets.UTF_8));
    stillRunning = host.run(Arrays.asList(lines));
    // Calls that settle nothing print nothing, so only the rCookie calls appear here. split drops
    // the empty string after a trailing newline.
    return Arrays.asList(printed.toString(StandardCharsets.UTF_8).split("\n"));
  }

  private static String cookieOf(String line) {
    // Strips the fixed prefix and keeps the resolved value, which is printed in quotes. Taking
    // split(";")[0] therefore keeps the opening quote.
    return line.substring("ReactNativeRiskified.rCookie resolved ".length());
  }

  @Test
  public void riskifiedForwardsEachCallToTheBeacon() {
    List<String> out = play(
        "ReactNativeRiskified.rCookie()",
        "ReactNativeRiskified.startBeacon(\"shop\", \"token-1\", false)",
        "ReactNativeRiskified.rCookie()",
        "ReactNativeRiskified.logRequest(\"https://shop.test/cart\")",
        "ReactNativeRiskified.rCookie()",
        "ReactNativeRiskified.updateSessionToken(\"token-2\")",
        "ReactNativeRiskified.rCookie()");
    // Seven calls and four printed lines, one for each rCookie.
    assertEquals(4, out.size());
    // Before startBeacon the cookie resolves to null.
    assertEquals("ReactNativeRiskified.rCookie resolved null", out.get(0));
    // Right after startBeacon the request count is 0. After one logRequest it is 1.
    assertTrue(out.get(1), out.get(1).endsWith(";requests=0\""));
    assertTrue(out.get(2), out.get(2).endsWith(";requests=1\""));
    // logRequest changes only the count. The part before the first ';' stays the same.
    assertEquals(cookieOf(out.get(1)).split(";")[0], cookieOf(out.get(2)).split(";")[0]);
    // updateSessionToken changes the part before the first ';'.
    assertNotEquals(cookieOf(out.get(2)).split(";")[0], cookieOf(out.get(3)).split(";")[0]);
  }

  @Test
  public void exitAppEndsTheProcessAndNothingRunsAfter() {
    List<String> out = play("RNExitApp.exitApp()", "ReactNativeRiskified.rCookie()");
    // Only exitApp prints; the rCookie line after it is never run.
    assertEquals(Arrays.asList("app process ended"), out);
    assertFalse(stillRunning);
  }

}
