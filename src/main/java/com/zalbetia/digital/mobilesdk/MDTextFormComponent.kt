/*
 * Defines a text component that carries an optional text and has no input rules. validateValue
 * accepts any value, null or otherwise, and always returns a valid result with no value set.
 */
package com.zalbetia.digital.mobilesdk

internal class MDTextFormComponent(
    componentId: Int,
    val text: String? = null,
    format: MDFormViewFormat? = null,
    uniqueName: String,
    role: String? = null,
    required: Boolean,
    visibilityRule: MDFormVisibilityRule? = null
) : MDFormComponent<String>(
    componentId = componentId,
    uniqueName = uniqueName,
    view = format,
    role = role,
    isRequired = required,
    conditions = visibilityRule
) {
    override val componentType: MDFormComponentType = MDFormComponentType.TEXT

    override fun validateValue(value: Any?): MDValidationResult<String> {
        return MDValidationResult(
            isValid = true
        )
    }
}
