/*
 * Parses alignment strings exactly, and unmatched values such as "Center" map to UNKNOWN rather
 * than failing.
 */
package com.zalbetia.digital.mobilesdk

public enum class MDImageAlignment {
  CENTER,
  LEFT,
  RIGHT,
  UNKNOWN;

  internal companion object {
    fun parse(value: String): MDImageAlignment {
      return when (value) {
        "center" -> CENTER
        "left" -> LEFT
        "right" -> RIGHT
        else -> UNKNOWN
      }
    }
  }
}
