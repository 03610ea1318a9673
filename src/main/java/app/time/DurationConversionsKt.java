package app.time;

import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

abstract class DurationConversionsKt {
    
    /**
     * Any rounding or overflow behaviour comes from TimeUnit.convert; this method adds none of its
     * own.
     */
    public static final long convertUnits(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return DurationUnitKt.toTimeUnit(targetUnit).convert(value, DurationUnitKt.toTimeUnit(sourceUnit));
    }
    
    public static final long convertUnitsChecked(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return DurationUnitKt.toTimeUnit(targetUnit).convert(value, DurationUnitKt.toTimeUnit(sourceUnit));
    }
}
