package com.zalbetia.digital.mobilesdk

/**
 * Form component whose value is a list of selected alternative IDs. Each ID must belong to one of
 * the alternatives and may appear at most once.
 */
class MDCheckboxesFormComponent internal constructor(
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
) : MDFormComponent<List<String>>(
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
	override val componentType: MDFormComponentType = MDFormComponentType.CHECKBOXES

	override fun validateValue(value: Any?): MDValidationResult<List<String>> {
		// Validate using the extracted alternative IDs (List<String>)
		val alternativeIds = alternatives?.map { it.alternativeId } ?: emptyList()

		// The first matching case wins, so the null checks must stay ahead of the type check. With
		// alternatives a, b and c, ["a", "d"] fails the match case and ["a", "a"] fails the
		// duplicate case.
		return when {
			// Case: value is null and component is not required - valid
			value == null && !isRequired ->
				MDValidationResult(isValid = true)

			// Case: value is null or empty and component is required - invalid
			isRequired && (value == null || (value is List<*> && value.isEmpty())) ->
				MDValidationResult(isValid = false, errorMessage = "This field is required and cannot be empty.")

			// Case: value is not a list of strings - invalid
			value !is List<*> ->
				MDValidationResult(
					isValid = false,
					errorMessage = "Expected List of String, got ${value?.let { it::class.simpleName }}."
				)

			// Case: one or more values don't match allowed alternatives - invalid
			!value.all { it is String && it in alternativeIds } ->
				MDValidationResult(
					isValid = false,
					errorMessage = "All selected values should match the ID of one of the provided alternatives ${
						alternativeIds.joinToString(
							", "
						)
					}"
				)

			// Case: duplicate values - invalid
			value.toSet().size != value.size ->
				MDValidationResult(isValid = false, errorMessage = "Duplicated values are not allowed.")

			// Case: valid
			else -> {
				@Suppress("UNCHECKED_CAST") // Safe: verified above with runtime checks
				val v: List<String> = value as List<String>
				// The runtime checks above make the cast hold for every element.
				MDValidationResult(value = v, isValid = true)
			}
		}
	}
}
