package com.zalbetia.digital.mobilesdk

/**
 * Wraps the custom form data sent to the client app via the global form listener.
 *
 * @property timestamp Timestamp of the event.
 * @property formId The unique identifier of the form.
 * @property formTriggerType Indicates which trigger type fired the form.
 */
data class MDCustomFormListenerData(
	val timestamp: Long,
	val formId: String?,
	val formTriggerType: FormTriggerType?
)
