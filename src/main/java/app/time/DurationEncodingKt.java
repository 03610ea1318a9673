/*
 * Packs a duration into one long whose low bit tells the unit. Values stay in nanoseconds while
 * their magnitude fits the nanosecond range; otherwise they fall back to milliseconds clamped to a
 * fixed bound. Each public entry point checks or converts its input and then reaches one of the
 * two private shift helpers, which build the raw value.
 */
package app.time;

import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;

// A raw duration keeps its magnitude shifted left by one bit: a low bit of 1 marks milliseconds, 0 marks nanoseconds.
public abstract class DurationEncodingKt {
    
    private static final long addRawInt(long value, int unitBit) {
        return (value << 1) + unitBit;
    }
    
    private static final long clampedMillis(long millis) {
        // Millis inside ±4611686018426 become nanoseconds, and that product stays within the
        // nanosecond bound; e.g. 5 ms becomes 5000000 ns and raw 10000000. Anything outside is
        // clamped and kept in milliseconds.
        return -4611686018426L > millis || millis >= 4611686018427L ? DurationEncodingKt.toUnboundedRaw(RangesKt.coerceIn(millis, -4611686018427387903L, 4611686018427387903L)) : DurationEncodingKt.toNanosRaw(millisToNanos(millis));
    }
    
    private static final long clampedNanos(long nanos) {
        // Out-of-range nanos drop to milliseconds by integer division, which truncates toward
        // zero, so sub-millisecond precision is lost.
        return -4611686018426999999L > nanos || nanos >= 4611686018427000000L ? DurationEncodingKt.toUnboundedRaw(nanosToMillis(nanos)) : DurationEncodingKt.toNanosRaw(nanos);
    }
    
    private static final long millisToNanos(long millis) {
        return millis * 1000000;
    }
    
    private static final long nanosToMillis(long nanos) {
        return nanos / 1000000;
    }
    
    public static final long convertMillisToNanos(long millis) {
        return DurationEncodingKt.millisToNanos(millis);
    }
    
    public static final long convertNanosToMillis(long nanos) {
        return DurationEncodingKt.nanosToMillis(nanos);
    }
    
    public static final long ofMillis(long millis) {
        return DurationEncodingKt.clampedMillis(millis);
    }
    
    public static final long ofNanos(long nanos) {
        return DurationEncodingKt.toNanosRaw(nanos);
    }
    
    public static final long ofClampedNanos(long nanos) {
        return DurationEncodingKt.clampedNanos(nanos);
    }
    
    public static final long ofUnboundedMillis(long millis) {
        return DurationEncodingKt.toUnboundedRaw(millis);
    }
    
    public static final long plusInt(long value, int unitBit) {
        return DurationEncodingKt.addRawInt(value, unitBit);
    }
    
    public static final long toDurationInt(int value, DurationUnit unit) {
        // Units up to SECONDS go straight to nanoseconds, since an int count of seconds times one
        // billion still fits a long.
        return unit.compareTo(DurationUnit.SECONDS) <= 0 ? DurationEncodingKt.toNanosRaw(DurationConversionsKt.convertUnitsChecked((long) value, unit, DurationUnit.NANOSECONDS)) : DurationEncodingKt.toDurationLong((long) value, unit);
    }
    
    public static final long toDurationLong(long value, DurationUnit unit) {
        // This is the nanosecond bound expressed in the target unit. For example, 1 HOURS gives
        // 3600000000000 ns, well within it, so the raw value is 7200000000000.
        long maxInUnit = DurationConversionsKt.convertUnitsChecked(4611686018426999999L, DurationUnit.NANOSECONDS, unit);
        return -maxInUnit <= value && value <= maxInUnit ? DurationEncodingKt.toNanosRaw(DurationConversionsKt.convertUnitsChecked(value, unit, DurationUnit.NANOSECONDS)) : DurationEncodingKt.toUnboundedRaw(RangesKt.coerceIn(DurationConversionsKt.convertUnits(value, unit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
    }
    
    private static final long toNanosRaw(long nanos) {
        return nanos << 1;
    }
    
    private static final long toUnboundedRaw(long millis) {
        return (millis << 1) + 1L;
    }
}
