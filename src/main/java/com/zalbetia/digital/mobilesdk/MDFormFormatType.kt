/*
 * Maps format strings to rendering styles. Matching is exact and case-sensitive, so text such as
 * "Stars" yields UNKNOWN rather than throwing.
 */
package com.zalbetia.digital.mobilesdk

public enum class MDFormFormatType {
  STARS,
  EMOTICONS,
  GRADING_SLIDER,
  NUMBERS_SQUARE,
  GRADING_DROPDOWN,
  NUMBERS,
  UNKNOWN;

  internal companion object {
    fun parse(value: String): MDFormFormatType {
      return when (value) {
        "stars" -> STARS
        "emoticons" -> EMOTICONS
        "gradingSlider" -> GRADING_SLIDER
        "numbersSquare" -> NUMBERS_SQUARE
        "gradingDropdown" -> GRADING_DROPDOWN
        "numbers" -> NUMBERS
        else -> UNKNOWN
      }
    }
  }
}
