/*
 * Holds the texts shown in the biometric dialog; only the title is required.
 */
package biometric

data class AuthenticationPrompt(
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val cancel: String? = null,
)
