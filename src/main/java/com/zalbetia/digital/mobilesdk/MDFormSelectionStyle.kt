/*
 * Parses selection style strings exactly, and any other value, including different casing, becomes
 * UNKNOWN.
 */
package com.zalbetia.digital.mobilesdk

public enum class MDFormSelectionStyle {
  ACCUMULATE,
  SINGLE,
  UNKNOWN;

  internal companion object {
    fun parse(value: String): MDFormSelectionStyle {
      return when (value) {
        "accumulate" -> ACCUMULATE
        "single" -> SINGLE
        else -> UNKNOWN
      }
    }
  }
}
