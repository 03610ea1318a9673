package com.zalbetia.digital.mobilesdk

/**
 * Email components have no alternatives, so null is passed for them.
 */
class MDEmailFormComponent internal constructor(
	componentId: Int,
	label: String? = null,
	placeholder: String? = null,
	description: String? = null,
	autocompleteAttribute: MDFormAutocompleteAttribute? = null,
	format: MDFormViewFormat? = null,
	uniqueName: String,
	role: String? = null,
	required: Boolean,
	conditions: MDFormVisibilityRule? = null,
) : MDFormComponent<String>(
	componentId,
	uniqueName,
	label,
	placeholder,
	description,
	null,
	autocompleteAttribute,
	required,
	format,
	role,
	conditions
) {
	override val componentType: MDFormComponentType = MDFormComponentType.EMAIL

	override fun validateValue(value: Any?): MDValidationResult<String> = when {
		// Case: value is null and component is not required - valid
		value == null && !isRequired -> MDValidationResult(isValid = true)

		// Case: value is null or empty and component is required - invalid
		isRequired && (value == null || (value is String && value.isEmpty())) ->
			MDValidationResult(isValid = false, errorMessage = "This field is required and cannot be empty.")

		// Case: value is not a string - invalid
		value !is String ->
			MDValidationResult(
				isValid = false,
				errorMessage = "Expected String, got ${value?.let { it::class.simpleName }}."
			)

		// Case: value is not a valid email format - invalid
		value.isNotEmpty() && !value.matches(Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) -> MDValidationResult(
			isValid = false,
			errorMessage = "Invalid email format."
		)

		// Case: valid
		else -> MDValidationResult(value = value, isValid = true)
	}
}
