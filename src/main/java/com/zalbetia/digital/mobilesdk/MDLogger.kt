/*
 * Tags each message D or E by level, and a null error message prints as null.
 */
package com.zalbetia.digital.mobilesdk

/** Writes the SDK's messages to standard error. */
internal object MDLogger {
    fun debug(message: String) = System.err.println("D/MDLogger: $message")

    fun error(message: String?) = System.err.println("E/MDLogger: $message")
}
