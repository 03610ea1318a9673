package com.zalbetia.digital.mobilesdk

/**
 * Form component whose value is a single alternative ID.
 */
class MDDropdownFormComponent internal constructor(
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
	conditions: MDFormVisibilityRule? = null,
) : MDFormComponent<String>(
	componentId,
	uniqueName,
	label,
	placeholder,
	description,
	alternatives,
	autocompleteAttribute,
	required,
	format,
	role,
	conditions
) {
	override val componentType: MDFormComponentType = MDFormComponentType.DROPDOWN

	override fun validateValue(value: Any?): MDValidationResult<String> {
		// Extract alternative IDs for validation
		val alternativeIds = alternatives?.map { it.alternativeId } ?: emptyList()

		// Because && binds tighter than ||, an empty string is rejected even when the component is
		// optional. A null on an optional component is accepted by the first case.
		return when {
			// Case: value is null and component is not required - valid
			value == null && !isRequired -> MDValidationResult(isValid = true)

			// Case: value is null and component is required, or value is an empty string - invalid
			isRequired && value == null || (value is String && value.isEmpty()) ->
				MDValidationResult(isValid = false, errorMessage = "This field is required and cannot be empty.")

			// Case: value is not a string - invalid
			value !is String ->
				MDValidationResult(
					isValid = false,
					errorMessage = "Expected String, got ${value?.let { it::class.simpleName }}."
				)

			// Case: value does not match any allowed alternative - invalid
			value !in alternativeIds -> MDValidationResult(
				isValid = false,
				errorMessage = "Value should match the ID of one of the provided alternatives ${
					alternativeIds.joinToString(", ")
				}"
			)

			// Case: valid
			else -> MDValidationResult(value = value, isValid = true)
		}
	}
}
