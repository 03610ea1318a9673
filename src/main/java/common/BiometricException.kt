/*
 * Being sealed lets callers handle every failure kind exhaustively in a when. Canceled and Lockout
 * carry fixed messages, and the others carry their caller's message.
 */
package common

/** How an authentication ends when it gives no cipher. */
sealed class BiometricException(message: String) : Exception(message) {
    class NoActivity(message: String) : BiometricException(message)

    class Canceled : BiometricException("Authentication canceled")

    class Lockout : BiometricException("Too many attempts: biometrics locked")

    class Error(message: String) : BiometricException(message)
}
