/*
 * Base for typed form fields: submitUserInput stores the raw input, runs the subclass's
 * validateValue, keeps the validated value only when it is valid, then fires the callback set
 * through onSubmit. validate re-runs the check without changing stored values.
 */
package com.zalbetia.digital.mobilesdk

public sealed class MDFormComponent<T>(

  val componentId: Int,

  val uniqueName: String,

  val label: String? = null,

  val placeholder: String? = null,

  val description: String? = null,

  val alternatives: List<MDFormAlternative>? = null,

  val autocompleteAttribute: MDFormAutocompleteAttribute? = null,

  val isRequired: Boolean,

  val view: MDFormViewFormat? = null,

  internal val role: String? = null,

  internal val conditions: MDFormVisibilityRule? = null

) {

  internal var submittedValue: T? = null
    private set
  private var userInput: Any? = null
  private var submitCallback: (() -> Unit)? = null
  /**
   * Hiding clears both submitted and raw input, so hidden fields carry no value, and showing again
   * restores nothing.
   */
  var isVisible = true
    internal set(value) {
      field = value
      if (!value) {
        submittedValue = null
        userInput = null
      }
    }
  public var validation: MDValidationResult<T>? = null
    internal set
  public abstract val componentType: MDFormComponentType

  internal fun onSubmit(block: () -> Unit) {
    submitCallback = block
  }

  public fun submitUserInput(userInput: Any?) {
    this.userInput = userInput
    validation = validateValue(userInput)
    // A null or invalid result leaves submittedValue null.
    submittedValue = if (validation?.isValid == true) validation?.value else null
    submitCallback?.invoke()
  }

  internal fun validate() {
    // Prefers the last valid value, else re-checks raw input that failed.
    validation = validateValue(submittedValue ?: userInput)
  }

  /**
   * Validates the input based on component specific validations
   */
  protected abstract fun validateValue(value: Any?): MDValidationResult<T>?

}
