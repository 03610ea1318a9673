/*
 * Image component holding an imageUrl. It forwards id, description, view, name, role, required
 * flag and conditions to the base class, leaving label, placeholder and alternatives unset.
 */
package com.zalbetia.digital.mobilesdk

public class MDImageFormComponent(
  componentId: Int,
  public val imageUrl: String?,
  description: String?,
  view: MDFormViewFormat?,
  uniqueName: String,
  role: String? = null,
  required: Boolean,
  conditions: MDFormVisibilityRule?
) : MDFormComponent<String>(
  componentId = componentId,
  description = description,
  view = view,
  uniqueName = uniqueName,
  role = role,
  isRequired = required,
  conditions = conditions
) {
  override val componentType = MDFormComponentType.IMAGE

  /**
   * Every input, even null, is reported valid.
   */
  override fun validateValue(value: Any?): MDValidationResult<String>? {
    return MDValidationResult(isValid = true)
  }
}
