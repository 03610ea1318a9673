/*
 * Checks that the lazy from LazySetHolder yields null and then reports itself initialized.
 */
package app.lazy;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlin.Lazy;
import org.junit.Test;

public class LazySetHolderTest {
  @Test
  public void lazySetIsNullOnceInitialized() {
    Lazy lazy = LazySetHolder.getLazySet();
    assertNull(lazy.getValue());
    assertTrue(lazy.isInitialized());
  }
}
