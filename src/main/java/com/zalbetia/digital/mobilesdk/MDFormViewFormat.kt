package com.zalbetia.digital.mobilesdk

/**
 * Configuration for form component view displaying configuration, regarding how to show information
 */
public data class MDFormViewFormat(

  /**
   * the selection style of the component
   */
  val selectionStyle: MDFormSelectionStyle? = null,

  val format: MDFormFormatType? = null,

  /**
   * true if to show labels in form, false otherwise
   */
  val showLabels: Boolean? = null,

  /**
   * maxLength of TEXT case
   */
  val maxLength: Int? = null,

  val numberOfLines: Int? = null,

  /**
   * alternatives order
   */
  val alternativesOrder: MDFormAlternativeOrder? = null,

  /**
   * image componet alignment
   */
  val imageAlignment: MDImageAlignment? = null
) {

  /**
   * True if any property is set. A default-constructed format, with every value null, returns
   * false. A new property must be added here too.
   */
  internal fun hasNonNullValues(): Boolean {
    return selectionStyle != null ||
      format != null ||
      showLabels != null ||
      maxLength != null ||
      numberOfLines != null ||
      alternativesOrder != null ||
      imageAlignment != null
  }
}
