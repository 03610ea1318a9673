/*
 * Defines a rating question on the one-to-ten scale that accepts only an Int inside
 * OneToTenScaleRange.range(). The constructor forwards everything to MDFormComponent, and the
 * class adds only its RATING_1_TO_10 tag and validation.
 */
package com.zalbetia.digital.mobilesdk

internal class MDRatingOneToTenFormComponent(
    componentId: Int,
    label: String? = null,
    placeholder: String? = null,
    description: String? = null,
    alternatives: List<MDFormAlternative>? = null,
    autocompleteAttribute: MDFormAutocompleteAttribute? = null,
    format: MDFormViewFormat? = null,
    uniqueName: String,
    role: String? = null,
    required: Boolean,
    visibilityRule: MDFormVisibilityRule? = null
) : MDFormComponent<Int>(
    componentId = componentId,
    uniqueName = uniqueName,
    label = label,
    placeholder = placeholder,
    description = description,
    alternatives = alternatives,
    autocompleteAttribute = autocompleteAttribute,
    isRequired = required,
    view = format,
    role = role,
    conditions = visibilityRule
) {
    override val componentType: MDFormComponentType = MDFormComponentType.RATING_1_TO_10

    /**
     * Checks run in order: null against isRequired, then the Int type, then the range. The first
     * matching branch decides, so a null never reaches the type message.
     */
    override fun validateValue(value: Any?): MDValidationResult<Int> {
        return when {
            value == null && !isRequired -> MDValidationResult(
                isValid = true
            )

            value == null && isRequired -> MDValidationResult(
                isValid = false, errorMessage = "This field is required and cannot be empty."
            )

            // This rejects every non-Int, including Long, Double and numeric Strings such as "5".
            // Both messages take their bounds from OneToTenScaleRange at call time.
            value !is Int -> MDValidationResult(
                isValid = false,
                errorMessage = "Expected integer between ${OneToTenScaleRange.range().first} and ${OneToTenScaleRange.range().last}, got ${value?.let { it::class.simpleName }}."
            )

            // Both range ends are valid. Only this branch returns the answer as the result's
            // value.
            value in OneToTenScaleRange.range() -> MDValidationResult(
                isValid = true, value = value
            )

            else -> MDValidationResult(
                isValid = false,
                errorMessage = "Value must be an integer between ${OneToTenScaleRange.range().first} and ${OneToTenScaleRange.range().last}. Value entered: $value"
            )
        }
    }
}
