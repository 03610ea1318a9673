package com.zalbetia.digital.mobilesdk

/**
 * Represents an alternative option or answer choice for form components.
 * Used in dropdowns and checkboxes to define available selectable options.
 *
 * @property alternativeId Identifier of this alternative within the form component.
 * @property label Display text shown to users for this alternative option.
 */
data class MDFormAlternative(
    val alternativeId: String,
    val label: String
)
