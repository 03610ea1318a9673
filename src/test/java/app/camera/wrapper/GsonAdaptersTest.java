/*
 * Registers the custom Gson adapters and factories on one Gson and checks their read and write
 * paths. Covers byte wrapping, enum names, error types, NodeTree's map views and the collection
 * constructors. Reading gathers one field per adapter, so a single JSON object exercises them all.
 */
package app.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.annotations.SerializedName;
import java.sql.Time;
import java.util.AbstractMap;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Test;

/** The Gson-shaped adapters, registered with a real Gson. */
public class GsonAdaptersTest {
  /**
   * "yes" is an alternate name that reads as ON. Writing always uses the main name "on".
   */
  enum Mode {
    @SerializedName(value = "on", alternate = {"yes"}) ON,
    OFF
  }

  static final class Reading {
    Byte level;
    StringBuilder label;
    Time at;
    AtomicLong count;
    Number ratio;
    Mode mode;
  }

  /**
   * AtomicLongAdapter wraps a LONG_OR_DOUBLE NumberTypeAdapter, so 7 reads as a long.
   */
  private final Gson gson = new GsonBuilder()
      .registerTypeAdapter(Byte.class, new ByteAdapter())
      .registerTypeAdapter(StringBuilder.class, new StringBuilderAdapter())
      .registerTypeAdapter(AtomicLong.class,
          new AtomicLongAdapter(new NumberTypeAdapter(ToNumberPolicy.LONG_OR_DOUBLE)))
      .registerTypeAdapterFactory(SqlTimeAdapter.FACTORY)
      .registerTypeAdapterFactory(NumberTypeAdapter.FACTORY)
      .registerTypeAdapterFactory(new EnumAdapterFactory())
      .create();

  @Test
  public void adaptersReadAndWriteTheirTypes() {
    Reading reading = gson.fromJson(
        "{\"level\":200,\"label\":\"front\",\"at\":\"03:04:05 PM\",\"count\":7,\"ratio\":1.50,\"mode\":\"yes\"}",
        Reading.class);
    // 200 does not fit a byte and wraps to 200 - 256 = -56.
    assertEquals(-56, (byte) reading.level);
    assertEquals("front", reading.label.toString());
    assertEquals(7L, reading.count.get());
    assertEquals(Mode.ON, reading.mode);

    // The write keeps ratio's text 1.50 and the time's text, and writes the enum's main name "on".
    assertEquals(
        "{\"level\":-56,\"label\":\"front\",\"at\":\"03:04:05 PM\",\"count\":7,\"ratio\":1.50,\"mode\":\"on\"}",
        gson.toJson(reading));
    List<Byte> bytes = gson.fromJson("[1,null,300]", new GenericTypeImpl(null, List.class, Byte.class));
    // null stays null, and 300 wraps to 300 - 256 = 44.
    assertEquals(java.util.Arrays.asList((byte) 1, null, (byte) 44), bytes);
    assertEquals("java.util.List<java.lang.Byte>", new GenericTypeImpl(null, List.class, Byte.class).toString());
  }

  @Test
  public void badTokensFailAsReaderExceptions() {
    // Text where a byte or a time is expected fails as ReaderException, not as a Gson exception.
    assertThrows(ReaderException.class, () -> gson.fromJson("{\"level\":\"high\"}", Reading.class));
    assertThrows(ReaderException.class, () -> gson.fromJson("{\"at\":\"noon\"}", Reading.class));
    ReaderException notANumber =
        assertThrows(ReaderException.class, () -> gson.fromJson("{\"ratio\":true}", Reading.class));
    assertEquals("Expecting number, got: BOOLEAN", notANumber.getMessage());
    // An unknown enum name reads as null rather than throwing.
    assertNull(gson.fromJson("{\"mode\":\"maybe\"}", Reading.class).mode);
  }

  @Test
  public void nodeTreeViewsWriteThroughToTheMap() {
    // Keys keep their JSON order b, a, c, and numbers read as Double.
    NodeTree tree = gson.fromJson("{\"b\":1,\"a\":2,\"c\":3}", NodeTree.class);
    assertEquals("[b, a, c]", tree.keySet().toString());
    assertTrue(tree.entrySet().contains(new AbstractMap.SimpleEntry<Object, Object>("a", 2.0)));
    // An entry is removed only when both key and value match, so ("a", 5.0) is left and ("a", 2.0)
    // goes.
    assertFalse(tree.entrySet().remove(new AbstractMap.SimpleEntry<Object, Object>("a", 5.0)));
    assertTrue(tree.entrySet().remove(new AbstractMap.SimpleEntry<Object, Object>("a", 2.0)));
    assertTrue(tree.keySet().remove("c"));
    // Removing a null key finds nothing and returns false.
    assertFalse(tree.keySet().remove(null));
    assertEquals(1, tree.size());
    // Only b is left, written as the Double 1.0.
    assertEquals("{\"b\":1.0}", gson.toJson(tree));
  }

  @Test
  public void constructorsMakeEmptyCollectionsOrRejectTheType() {
    // The element type Mode comes from the parameterised type, which gives an empty EnumSet.
    EnumSet<?> modes = (EnumSet<?>) new EnumSetConstructor(
        new GenericTypeImpl(null, EnumSet.class, Mode.class)).construct();
    assertTrue(modes.isEmpty());
    // A raw EnumSet has no element type, so construct() throws JsonIOException.
    assertThrows(JsonIOException.class, () -> new EnumSetConstructor(EnumSet.class).construct());
    assertTrue(((java.util.Map<?, ?>) new SkipListMapFactory().construct()).isEmpty());
  }
}
