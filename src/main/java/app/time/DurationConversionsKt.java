package app.time;

abstract class DurationConversionsKt {
    
    /**
     * Any rounding or overflow behaviour comes from getTimeUnit().convert; this method adds none
     * of its own.
     */
    public static final long convertUnits(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return targetUnit.getTimeUnit().convert(value, sourceUnit.getTimeUnit());
    }
    
    public static final long convertUnitsChecked(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return targetUnit.getTimeUnit().convert(value, sourceUnit.getTimeUnit());
    }
}
