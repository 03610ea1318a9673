package com.zalbetia.digital.mobilesdk

/**
 * Represents the data required to configure and render a custom form.
 *
 * This data class encapsulates the properties needed to display a custom form to
 * the user, including the form's appearance, title, and the components that make up the form.
 *
 * @property formId The unique identifier for the custom form.
 * @property titleTextColor The color of the form's title text.
 * @property darkModeTitleTextColor The color of the title text when dark mode is active.
 * @property titleBackgroundColor The color of the title's background.
 * @property darkModeTitleBackgroundColor The color of the title's background when dark
 *   mode is active.
 * @property titleText The text to be displayed as the title of the form.
 * @property submitButtonBackgroundColor The color of the submit button's background.
 * @property submitButtonText The text to be displayed on the submit button.
 * @property submitButtonTextColor The color of the submit button's text.
 * @property components The list of form components (e.g., text fields, dropdowns) that make up the
 *   body of the form.
 */
data class MDCustomFormData(
	val formId: String,
	val titleTextColor: String?,
	val darkModeTitleTextColor: String?,
	val titleBackgroundColor: String?,
	val darkModeTitleBackgroundColor: String?,
	val titleText: String?,
	val submitButtonBackgroundColor: String?,
	val submitButtonText: String?,
	val submitButtonTextColor: String?,
	private val components: List<MDFormComponent<*>> = emptyList()
) {
	/**
	 * Each form owns its evaluator. Evaluation gets the full component list, so one component's
	 * visibility can depend on the others.
	 */
	private val visibilityEvaluator = MDVisibilityEvaluator()
	private var renderCallback: ((List<MDFormComponent<*>>) -> Unit)? = null

	/**
	 * Visibility is set here so it is already correct for the first onRender. Each component's
	 * onSubmit is wired to re-evaluate the whole form.
	 */
	init {
		components.forEach { component ->
			component.isVisible = visibilityEvaluator.evaluate(component, components)
			component.onSubmit { onSubmit(this) }
		}
	}

	// Re-evaluates component visibility and re-renders the form
	private fun onSubmit(data: MDCustomFormData) {
		// All components are re-evaluated, not only the one that fired, because a change in one
		// can change the visibility of the others.
		data.components.forEach { component ->
			component.isVisible = data.visibilityEvaluator.evaluate(component, data.components)
		}
		// Before onRender is called the callback is null, so only isVisible is updated.
		data.renderCallback?.invoke(data.components)
	}

	private fun validateForm(): MDFormSubmissionResult {
		// Hidden components are neither validated nor counted as invalid, even if they hold an
		// earlier failed result.
		components.filter { it.isVisible }.forEach { component ->
			component.validate()
		}
		val invalidComponents = components
			.filter { it.isVisible }
			.filter { it.validation?.isValid == false }
		if (invalidComponents.isNotEmpty()) {
			// This re-render passes the components that now carry validation errors.
			renderCallback?.invoke(components)
			// Example: "Custom Form validation failed. The following components are invalid:" then
			// "\nemail: Invalid email format."
			val errorMessage = buildString {
				append("Custom Form validation failed.")
				append(" The following components are invalid:")
				for (component in invalidComponents) {
					append("\n")
					append("${component.uniqueName}: ${component.validation?.errorMessage}")
				}
			}
			MDLogger.error("Form submission failed with error: $errorMessage")
			return MDFormSubmissionResult(false, errorMessage)
		}
		return MDFormSubmissionResult(true)
	}

	/**
	 * Declines the custom form.
	 *
	 * Logs an error if no custom form with [formId] is found.
	 */
	fun declineForm() {
		MDLogger.debug("Custom Form response type is Decline")
		val customForm = MDFormsManager.getInstance().findCustomForm(formId)
		if (customForm == null) {
			val error = MDExternalError(MDExternalError.ExternalError.CUSTOM_FORM_INVALID_ID)
			MDLogger.error(error.message)
		} else {
			MDFormsManager.getInstance().removeCustomForm(customForm)
		}
	}

	/**
	 * The callback is kept for later re-renders and is also called once right away.
	 */
	fun onRender(block: (List<MDFormComponent<*>>) -> Unit) {
		renderCallback = block
		block(components)
	}

	/**
	 * Submits the custom form.
	 *
	 * Validates the visible components and, if they are valid, submits the form.
	 */
	fun submitForm(): MDFormSubmissionResult {
		MDLogger.debug("Custom Form response type is Submit")
		// The form lookup happens only after validation succeeds, so invalid input never reaches
		// MDFormsManager.
		val result = validateForm()
		if (!result.isSuccess) return result
		MDLogger.debug("Custom Form response is valid")
		val customForm = MDFormsManager.getInstance().findCustomForm(formId)
		// An unknown formId fails the submission even though every visible component was valid.
		if (customForm == null) {
			val error = MDExternalError(MDExternalError.ExternalError.CUSTOM_FORM_INVALID_ID)
			MDLogger.error(error.message)
			return MDFormSubmissionResult(false, error.message)
		}
		// All components are passed here, hidden ones included.
		MDFormsManager.getInstance().submitCustomForm(formId, customForm, components)
		return result
	}
}
