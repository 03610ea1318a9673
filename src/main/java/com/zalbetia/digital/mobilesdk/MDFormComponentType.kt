package com.zalbetia.digital.mobilesdk

/**
 * internalName is the string that parse matches; renaming one means that string parses as UNKNOWN.
 */
public enum class MDFormComponentType(internal val internalName: String) {

  /**
   * multi-line text field
   */
  TEXT_AREA("textArea"),

  /**
   * single-line text field
   */
  TEXT_INPUT("textInput"),

  /**
   * list of options/ each option is alone
   */
  RADIO_BUTTONS("radio"),

  /**
   * list of options/ each option can be selected separately
   */
  CHECKBOXES("checkbox"),

  /**
   * 1-7 rating
   */
  RATING_1_TO_7("grading1to7"),

  /**
   * 1-10 rating
   */
  RATING_1_TO_10("grading1to10"),

  /**
   * 0-10 rating
   */
  RATING_0_TO_10("grading0to10"),

  /**
   * default rating
   */
  RATING("grading"),
  NPS("nps"),

  /**
   * Drop-down selection
   */
  DROPDOWN("select"),

  /**
   * media capture client (text + attachment)
   */
  MEDIA_CAPTURE("mediaCapture"),

  /**
   * image
   */
  IMAGE("image"),

  /**
   * text field that verifies if legal email format
   */
  EMAIL("emailInput"),

  /**
   * static text
   */
  TEXT("label"),

  /**
   * in case the ws returned new type we can't recognize
   */
  UNKNOWN("unknown");

  internal companion object {

    /**
     * Exact, case-sensitive match on internalName. Any unrecognised string maps to UNKNOWN instead
     * of throwing.
     */
    fun parse(value: String): MDFormComponentType {
      return when (value) {
        TEXT_AREA.internalName -> TEXT_AREA
        TEXT_INPUT.internalName -> TEXT_INPUT
        RADIO_BUTTONS.internalName -> RADIO_BUTTONS
        CHECKBOXES.internalName -> CHECKBOXES
        RATING_1_TO_7.internalName -> RATING_1_TO_7
        RATING_1_TO_10.internalName -> RATING_1_TO_10
        RATING_0_TO_10.internalName -> RATING_0_TO_10
        RATING.internalName -> RATING
        NPS.internalName -> NPS
        DROPDOWN.internalName -> DROPDOWN
        MEDIA_CAPTURE.internalName -> MEDIA_CAPTURE
        IMAGE.internalName -> IMAGE
        EMAIL.internalName -> EMAIL
        // A new constant needs its own branch here, or parse returns UNKNOWN for it.
        TEXT.internalName -> TEXT
        else -> UNKNOWN
      }
    }
  }
}
