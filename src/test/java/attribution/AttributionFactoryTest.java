/*
 * Checks how AttributionFactory.create fills an Extras. The viewport size comes from the Rect, the
 * focus point is split into x and y, and the maps and URI are stored as the same objects. The
 * component and shortcut maps must not be null.
 */
package attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import com.facebook.fresco.ui.common.ControllerListener2.Extras;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionFactoryTest {
  private final Map<String, Object> component = Map.of("component", "feed");
  private final Map<String, Object> shortcut = Map.of("shortcut", "none");

  @Test
  public void extrasCarryTheViewportFocusAndEachMap() {
    Map<String, Object> dataSource = Map.of("origin", "network");
    Uri uri = Uri.parse("https://example.test/image.png");
    // Only the component and shortcut maps are required, so the fourth and eighth arguments can be
    // null.
    Extras extras = AttributionFactory.create(component, shortcut, dataSource, null,
        new Rect(10, 10, 110, 60), "centerCrop", new PointF(0.25f, 0.75f), null, "caller", true, uri);

    // Width and height come from the Rect: 110 - 10 = 100 and 60 - 10 = 50.
    assertEquals(100, extras.viewportWidth);
    assertEquals(50, extras.viewportHeight);
    assertEquals("centerCrop", extras.scaleType);
    assertEquals(0.25f, extras.focusX, 0f);
    assertEquals(0.75f, extras.focusY, 0f);
    // assertSame shows that the maps are stored as given, not copied.
    assertSame(component, extras.componentExtras);
    assertSame(shortcut, extras.shortcutExtras);
    assertSame(dataSource, extras.datasourceExtras);
    assertEquals("caller", extras.callerContext);
    assertTrue(extras.logWithHighSamplingRate);
    assertSame(uri, extras.mainUri);
  }

  @Test
  public void componentAndShortcutMapsAreRequired() {
    // Either required map being null throws NullPointerException, even when every other argument
    // is null.
    assertThrows(NullPointerException.class, () -> AttributionFactory.create(
        null, shortcut, null, null, null, null, null, null, null, false, null));
    assertThrows(NullPointerException.class, () -> AttributionFactory.create(
        component, null, null, null, null, null, null, null, null, false, null));
  }
}
