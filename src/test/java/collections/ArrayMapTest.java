/*
 * Checks that an ArrayMap built by new ArrayMap(4) but given no entries acts as an empty map in
 * lookups, in equality both ways, in its hash and in its text.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;

public class ArrayMapTest {
  @Test
  public void mapWithoutEntriesFindsNoKeyAndEqualsAnyEmptyMap() {
    ArrayMap map = new ArrayMap(4);
    assertFalse(map.containsKey("a"));
    assertNull(map.get(null));
    assertTrue(map.indexOfKey("a") < 0);
    assertEquals(new ArrayMap(), map);
    assertTrue(map.equals(Collections.emptyMap()));
    assertFalse(map.equals(Collections.singletonMap("a", 1)));
    // Under the java.util.Map contract a map's hash is the sum of its entries' hashes, so no
    // entries give zero.
    assertEquals(0, map.hashCode());
    assertEquals("{}", map.toString());
  }
}
