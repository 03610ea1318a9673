package com.zalbetia.digital.mobilesdk

/**
 * isSuccess alone reports the outcome; errorMessage defaults to null.
 */
data class MDFormSubmissionResult(

    /**
     * To specify the form submission status
     */
    val isSuccess: Boolean,
    /**
     * To specify form submission error message if some exception error occurs
     */
    val errorMessage: String? = null
)
