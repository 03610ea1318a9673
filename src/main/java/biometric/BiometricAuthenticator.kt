/*
 * Shows a system biometric dialog and suspends the caller until it ends, returning the cipher
 * unlocked by strong biometrics or the device credential. authenticate picks a FragmentActivity,
 * showPrompt builds the prompt and bridges it into a cancellable coroutine, and AuthCallback turns
 * the prompt's outcome into a resumed value or a BiometricException. Callbacks run on the class's
 * own single-thread executor, and cancelling the coroutine dismisses the dialog on the UI thread.
 */
package biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import common.ActivityContextHolder
import common.BiometricException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.crypto.Cipher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Biometric authenticator for Android.
 *
 * This authenticator requires a [FragmentActivity] to be available in order to show
 * the biometric prompt dialog. The activity is provided directly or obtained from
 * [ActivityContextHolder]. If neither is available, a [BiometricException.NoActivity]
 * is thrown.
 *
 * Uses strong biometrics, optionally together with the device credential.
 */
class BiometricAuthenticator(
    private val context: Context,
    private val activity: FragmentActivity?
) {

    /**
     * Receives the BiometricPrompt callbacks, so AuthCallback runs on this background thread, not
     * the main thread; every call on this instance shares it.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    suspend fun authenticate(
        prompt: AuthenticationPrompt,
        cipher: Cipher?,
        allowDeviceCredential: Boolean
    ): Cipher? {
        // An activity passed to the constructor wins; the holder is asked only when that field is
        // null.
        val activity = this.activity ?: ActivityContextHolder.getActivity()
        if (activity == null) {
           throw BiometricException.NoActivity("FragmentActivity not available. Make sure to call ActivityContextHolder.setActivity() from MainActivity.onCreate(). Error: Authentication required an active fragmentActivity")
        }

        // The fallback confirmation through BiometricResultFragment is switched off.
        val fallbackEnabled = false
        try {
            return showPrompt(activity, prompt, cipher, allowDeviceCredential)
        } catch (e: BiometricException) {
            if (!fallbackEnabled || e is BiometricException.Canceled) throw e
            if (!BiometricResultFragment.awaitResult(activity, prompt)) throw e
            return cipher
        }
    }

    /**
     * Returns the cipher from a successful authentication, or null when none was given; otherwise
     * throws the BiometricException chosen by AuthCallback.
     */
    private suspend fun showPrompt(
        activity: FragmentActivity,
        prompt: AuthenticationPrompt,
        cipher: Cipher?,
        allowDeviceCredential: Boolean
    ): Cipher? = suspendCancellableCoroutine { continuation ->
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(prompt.title)
            .setSubtitle(prompt.subtitle)
            .setDescription(prompt.description)

        // With the device credential allowed, the system supplies its own fallback button, so no
        // negative button text is set; androidx rejects a prompt that sets both.
        if (allowDeviceCredential) {
            builder.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        } else {
            // Strong biometrics alone require a negative button text or build() throws; the
            // prompt's cancel text is used, defaulting to Cancel.
            builder.setNegativeButtonText(prompt.cancel ?: "Cancel")
                .setAllowedAuthenticators(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
        }

        val promptInfo = builder.build()

        // The callback holds the continuation and is the only place it is resumed.
        val callback = AuthCallback(cipher, continuation)
        val biometricPrompt = BiometricPrompt(activity, executor, callback)
        // Cancelling the call dismisses the prompt.
        continuation.invokeOnCancellation { activity.runOnUiThread { biometricPrompt.cancelAuthentication() } }

        // Wrapping the cipher in a CryptoObject ties it to this authentication, so the success
        // result carries it back.
        if (cipher != null) {
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } else {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    private class AuthCallback(
        private val cipher: Cipher?,
        private val continuation: CancellableContinuation<Cipher?>
    ) : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            // Maps platform error codes onto three outcomes: user, system or negative-button
            // cancel become Canceled, temporary or permanent lockout becomes Lockout, and the rest
            // become Error; unlisted codes are prefixed, so code n with message m gives "Error n:
            // m".
            val exception: BiometricException = when (errorCode) {
                BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_HW_NOT_PRESENT ->
                    BiometricException.Error(errString.toString())
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                    BiometricException.Canceled()
                BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                     BiometricException.Lockout()
                BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL, BiometricPrompt.ERROR_HW_UNAVAILABLE ->
                    BiometricException.Error(errString.toString())
                else -> BiometricException.Error("Error $errorCode: $errString")
            }

            // If the coroutine was already cancelled, kotlinx ignores this resume, so a late error
            // after cancelAuthentication is dropped.
            continuation.resumeWithException(exception)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            // A single unrecognised attempt leaves the prompt open for the next one: the call ends
            // with the prompt's success, error or cancel.
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // The result's crypto object is preferred; without one the cipher passed in is
            // returned, which is null for a plain prompt.
            val resultCipher = result.cryptoObject?.cipher ?: cipher
            continuation.resume(resultCipher)
        }
    }
}
