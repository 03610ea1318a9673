package com.zalbetia.digital.mobilesdk

/**
 * What fired a form. Its constants come with the listener that fires forms, which is not in the
 * tree; nothing names one yet.
 */
public enum class FormTriggerType
