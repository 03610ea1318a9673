/*
 * Checks ViewTreeOwners against AndroidX's own view-tree tag for the saved-state registry owner,
 * and checks BundleExtensions and ErrorHelper on a plain Bundle.
 */
package savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.activity.ComponentActivity;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateHelpersTest {

  @Test
  public void ownerIsSharedWithAndroidXOnTheViewTree() {
    ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    FrameLayout content = new FrameLayout(activity);
    View child = new View(activity);
    content.addView(child);
    activity.setContentView(content); // AndroidX tags the decor view with the activity
    // The child has no owner of its own, so the lookup must climb its parents up to the decor
    // view.
    assertSame(activity, ViewTreeOwners.findViewTreeOwner(child));

    View detached = new View(activity);
    // A view attached to no tree and given no owner yields null.
    assertNull(ViewTreeOwners.findViewTreeOwner(detached));
    ViewTreeOwners.setViewTreeOwner(detached, activity);
    // Reading the owner back through AndroidX shows that setViewTreeOwner writes the same tag
    // AndroidX reads.
    assertSame(activity, ViewTreeSavedStateRegistryOwner.get(detached));
  }

  @Test
  public void bundleHelpersStoreACopyAndFailWithIllegalArgument() {
    Bundle bundle = new Bundle();
    List<String> names = new ArrayList<>(Arrays.asList("a", "b"));
    BundleExtensions.putStringList(bundle, "names", names);
    // Changing the list after putStringList must not reach the bundle, so the helper has to store
    // a copy.
    names.add("c");
    assertEquals(Arrays.asList("a", "b"), bundle.getStringArrayList("names"));

    Bundle from = new Bundle();
    from.putInt("count", 1);
    BundleExtensions.putAll(bundle, from);
    BundleExtensions.putBundle(bundle, "inner", new Bundle());
    BundleExtensions.removeKey(bundle, "names");
    // putAll added count, putBundle added inner, and removeKey dropped names.
    assertEquals(new HashSet<>(Arrays.asList("count", "inner")), bundle.keySet());

    assertThrows(IllegalArgumentException.class, () -> ErrorHelper.fail("no state for 'x'"));
  }
}
