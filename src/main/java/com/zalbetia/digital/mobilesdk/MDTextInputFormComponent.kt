/*
 * Defines a free-text input question. All constructor arguments are passed to MDFormComponent.
 * validateValue runs its checks in order: null against isRequired, empty text, type, and finally
 * the optional maxLength from the shared view format.
 */
package com.zalbetia.digital.mobilesdk

internal class MDTextInputFormComponent(
    componentId: Int,
    label: String? = null,
    placeholder: String? = null,
    description: String? = null,
    autocompleteAttribute: MDFormAutocompleteAttribute? = null,
    format: MDFormViewFormat? = null,
    uniqueName: String,
    role: String? = null,
    required: Boolean,
    visibilityRule: MDFormVisibilityRule? = null,
) : MDFormComponent<String>(
    componentId = componentId,
    uniqueName = uniqueName,
    label = label,
    placeholder = placeholder,
    description = description,
    autocompleteAttribute = autocompleteAttribute,
    isRequired = required,
    view = format,
    role = role,
    conditions = visibilityRule
) {
    override val componentType: MDFormComponentType = MDFormComponentType.TEXT_INPUT

    override fun validateValue(value: Any?): MDValidationResult<String> {
        return when {
            value == null && !isRequired -> MDValidationResult(isValid = true)

            // An empty String is refused only for required fields. For an optional field "" passes
            // all later checks and is returned as a valid value of "".
            isRequired && (value == null || (value is String && value.isEmpty())) -> {
                MDValidationResult(
                    isValid = false,
                    errorMessage = "This field is required and cannot be empty."
                )
            }

            // Reached only with a non-null value, so a number or another object fails here and its
            // class name appears in the message.
            value !is String -> MDValidationResult(
                isValid = false,
                errorMessage = "Expected String, got ${value?.let { it::class.simpleName }}."
            )

            // If view or its maxLength is null, there is no length limit. The left-hand null test
            // is what lets the !! run without throwing. With maxLength 3, "abc" passes and "abcd"
            // fails.
            view?.maxLength != null && value.length > view.maxLength!! -> {
                MDValidationResult(
                    isValid = false,
                    errorMessage = "Text exceeds maximum length of ${view?.maxLength} characters."
                )
            }

            else -> MDValidationResult(isValid = true, value = value)
        }
    }
}
