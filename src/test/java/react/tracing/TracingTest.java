/*
 * Tests the frame driver from ChoreographerProvider under Robolectric's main looper, and
 * TraceSection against ShadowTrace's record of open and finished sections.
 */
package react.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.facebook.react.internal.ChoreographerProvider.Choreographer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracingTest {
  @Test
  public void driverRunsPostedFrameCallbacksButNotRemovedOnes() {
    List<String> frames = new ArrayList<>();
    Choreographer driver = ChoreographerProvider.getInstance().getChoreographer();
    android.view.Choreographer.FrameCallback removed = time -> frames.add("removed");
    driver.postFrameCallback(time -> frames.add("posted"));
    driver.postFrameCallback(removed);
    driver.removeFrameCallback(removed);

    // Advancing the main looper by 100 ms lets the driver run a frame, and the removed callback
    // must not run in it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(List.of("posted"), frames);
  }

  @Test
  public void traceSectionIsOpenInsideItsBlockAndEndedAfter() {
    // try-with-resources closes the section on leaving the block, which must end it and move it
    // from the current stack to the previous sections.
    try (TraceSection section = new TraceSection("load bundle")) {
      assertEquals("load bundle", ShadowTrace.getCurrentSections().peek());
    }
    assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    assertTrue(ShadowTrace.getPreviousSections().contains("load bundle"));
  }
}
