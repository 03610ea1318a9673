/*
 * Wraps one fixed error kind and copies its preset text into message for the client.
 */
package com.zalbetia.digital.mobilesdk

/** An error that the SDK reports to its client. */
internal class MDExternalError(error: ExternalError) {
    val message: String = error.message

    enum class ExternalError(val message: String) {
        CUSTOM_FORM_INVALID_ID("No custom form with this formId is known.")
    }
}
