package com.zalbetia.digital.mobilesdk

/**
 * Defines the order in which checkboxes or dropdown options are presented to users.
 *
 * - {@code RANDOM_ALL} All options are shuffled in random order.
 *
 * - {@code RANDOM_EXCEPT_FOR_LAST} All options except the last one are shuffled randomly,
 *   while the last option remains in its original position.
 *
 * - {@code NONE} Options are displayed in their original predefined order.
 */
enum class MDFormAlternativeOrder {
    RANDOM_ALL,
    RANDOM_EXCEPT_FOR_LAST,
    NONE;

    companion object {
        /**
         * Matching is exact and case-sensitive. Any unrecognised value falls back to NONE instead
         * of failing.
         */
        fun fromValue(value: String): MDFormAlternativeOrder {
            return when (value) {
                "RANDOM_ALL" -> RANDOM_ALL
                "RANDOM_EXCEPT_FOR_LAST" -> RANDOM_EXCEPT_FOR_LAST
                else -> NONE
            }
        }
    }
}
