/*
 * Checks that the DurationEncoding helpers make the same Duration values as the Kotlin standard
 * library. Ordinary values, values past int range and near Long.MAX_VALUE, and millisecond and
 * nanosecond inputs are covered.
 */
package app.time;

import static org.junit.Assert.assertEquals;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import org.junit.Test;

/** The raw values are kotlin.time.Duration's own, as the stdlib makes them. */
public class DurationEncodingTest {
  @Test
  public void encodesAsTheStdlibDoes() {
    assertEquals(DurationKt.toDuration(90, DurationUnit.SECONDS),
        DurationEncodingKt.toDurationInt(90, DurationUnit.SECONDS));
    assertEquals(DurationKt.toDuration(3, DurationUnit.DAYS),
        DurationEncodingKt.toDurationInt(3, DurationUnit.DAYS));
    // 200,000 days does not fit an int, so the long path is used.
    assertEquals(DurationKt.toDuration(200_000L, DurationUnit.DAYS),
        DurationEncodingKt.toDurationLong(200_000L, DurationUnit.DAYS));
    // Long.MAX_VALUE microseconds is too large to hold in nanoseconds, so it must match the
    // library's millisecond form.
    assertEquals(DurationKt.toDuration(Long.MAX_VALUE, DurationUnit.MICROSECONDS),
        DurationEncodingKt.toDurationLong(Long.MAX_VALUE, DurationUnit.MICROSECONDS));
    assertEquals(DurationKt.toDuration(1000L, DurationUnit.MILLISECONDS),
        DurationEncodingKt.ofMillis(1000L));
    assertEquals(DurationKt.toDuration(5_000_000_000_000L, DurationUnit.MILLISECONDS),
        DurationEncodingKt.ofMillis(5_000_000_000_000L));
    // Just under Long.MAX_VALUE nanoseconds.
    assertEquals(DurationKt.toDuration(Long.MAX_VALUE - 1, DurationUnit.NANOSECONDS),
        DurationEncodingKt.ofClampedNanos(Long.MAX_VALUE - 1));
    // This is the raw encoding. Milliseconds are stored shifted left one bit with the low bit set,
    // so 5 * 2 + 1 = 11.
    assertEquals(11L, DurationEncodingKt.ofUnboundedMillis(5L));
  }
}
