/*
 * Defines a single-choice question whose answer must be the ID of one of its alternatives. It
 * passes its constructor arguments to MDFormComponent and checks answers in validateValue. Those
 * when branches run in order, so the first match wins and each later branch can rely on the ones
 * before it.
 */
package com.zalbetia.digital.mobilesdk

internal class MDRadioButtonsFormComponent(
    componentId: Int,
    label: String? = null,
    placeholder: String? = null,
    description: String? = null,
    alternatives: List<MDFormAlternative>,
    autocompleteAttribute: MDFormAutocompleteAttribute? = null,
    format: MDFormViewFormat? = null,
    uniqueName: String,
    role: String? = null,
    required: Boolean,
    visibilityRule: MDFormVisibilityRule? = null
) : MDFormComponent<String>(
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
    override val componentType: MDFormComponentType = MDFormComponentType.RADIO_BUTTONS

    override fun validateValue(value: Any?): MDValidationResult<String> {
        // The accepted IDs are rebuilt from alternatives on every call. If alternatives is null,
        // the list is empty and every non-empty String answer fails the membership check.
        val validInputs = alternatives?.map { it.alternativeId } ?: emptyList()

        return when {
            // Null passes for an optional field, but an empty String is rejected by the next
            // branch even when the field is optional.
            value == null && !isRequired -> MDValidationResult(
                isValid = true,
            )

            (value == null && isRequired) || (value is String && value.isEmpty()) -> MDValidationResult(
                isValid = false,
                errorMessage = "This field is required and cannot be empty."
            )

            value != null && value !is String -> MDValidationResult(
                isValid = false,
                errorMessage = "Expected String, got ${value::class.simpleName}."
            )

            // This branch is reached only with a non-empty String. "b" passes only if some
            // alternative's alternativeId equals "b", and the error lists all accepted IDs.
            value !in validInputs -> MDValidationResult(
                isValid = false,
                errorMessage = "Value should match the ID of one of the provided alternatives ${
                    validInputs.joinToString(
                        ", "
                    )
                }"
            )

            else -> MDValidationResult(
                isValid = true,
                value = value
            )
        }
    }
}
