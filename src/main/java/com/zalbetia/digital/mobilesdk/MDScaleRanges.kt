/*
 * Each object returns a fixed inclusive integer range. NPS and zero-to-ten both span 0 to 10,
 * which is eleven values, while the rating default spans 1 to 5.
 */
package com.zalbetia.digital.mobilesdk

/** The answers that each rating and NPS component accepts. */
internal object NpsScaleRange {
    fun range() = 0..10
}

/** The default rating, a five-point scale. */
internal object RatingScaleRange {
    fun range() = 1..5
}

internal object OneToSevenScaleRange {
    fun range() = 1..7
}

internal object OneToTenScaleRange {
    fun range() = 1..10
}

internal object ZeroToTenScaleRange {
    fun range() = 0..10
}
