package com.zalbetia.digital.mobilesdk

/**
 * The outcome of validating one answer: whether it is valid, the accepted value, or why not.
 */
public data class MDValidationResult<T>(
    val value: T? = null,
    val isValid: Boolean,
    val errorMessage: String? = null
)
