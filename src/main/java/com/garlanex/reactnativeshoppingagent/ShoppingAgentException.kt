/*
 * An exception that carries a string error code beside its message and cause.
 */
package com.garlanex.reactnativeshoppingagent

internal class ShoppingAgentException(
  val errorCode: String,
  override val message: String,
  cause: Throwable? = null
) : Exception(message, cause)
