/*
 * Optional value and label pair, reported as set when either is present.
 */
package com.zalbetia.digital.mobilesdk

data class MDFormAutocompleteAttribute(
    val value: String? = null,
    val label: String? = null
) {
    internal fun hasNonNullValues(): Boolean {
        return value != null || label != null
    }
}
