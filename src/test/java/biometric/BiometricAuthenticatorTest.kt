/*
 * Runs BiometricAuthenticator.authenticate in a coroutine on a real MainActivity and answers the
 * prompt through Robolectric's BiometricPrompt shadow. The test then reads how the call ended.
 * start launches the call and idles the main looper so the prompt is up before the test answers
 * it. outcome polls until the Deferred completes. The tests map success, cancel, lockout, other
 * errors and a missing activity onto the returned cipher or the matching BiometricException.
 */
package biometric

import android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE
import android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
import android.os.Looper
import app.MainActivity
import common.ActivityContextHolder
import common.BiometricException
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** The prompt is answered through Robolectric's own hooks of the platform's BiometricPrompt. */
@RunWith(RobolectricTestRunner::class)
class BiometricAuthenticatorTest {
    /**
     * Only compared by identity, so the cipher is never initialised.
     */
    private val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    private val prompt = AuthenticationPrompt(title = "Sign in")

    /** Starts MainActivity (which sets the activity holder) and an authentication on it. */
    private fun start(allowDeviceCredential: Boolean = false): Deferred<Cipher?> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Main.immediate starts the coroutine at once on the main thread, so authentication begins
        // inside this call.
        val call = CoroutineScope(Dispatchers.Main.immediate).async {
            BiometricAuthenticator(activity, null).authenticate(prompt, cipher, allowDeviceCredential)
        }
        // Idling lets the prompt show before the test answers it.
        shadowOf(Looper.getMainLooper()).idle()
        return call
    }

    private fun <T> Deferred<T>.outcome(): Result<T> {
        // Waits up to 5 seconds, sleeping 10 ms and idling the main looper each round so posted
        // callbacks run.
        val until = System.currentTimeMillis() + 5000
        while (!isCompleted && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("the call has ended", isCompleted)
        // A completed Deferred either holds an exception or a value. Each case is turned into a
        // Result.
        return getCompletionExceptionOrNull()?.let { Result.failure(it) } ?: Result.success(getCompleted())
    }

    @Test
    fun successReturnsTheCipherAfterAnUnrecognisedAttempt() {
        val call = start()
        // One unrecognised attempt does not end the call; the success that follows returns the
        // cipher.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertSame(cipher, call.outcome().getOrThrow())
    }

    @Test
    fun cancelLockoutErrorAndNoActivityEndInTheirExceptions() {
        var call = start()
        ShadowBiometricPrompt.cancelCurrentSession()
        assertTrue(call.outcome().exceptionOrNull() is BiometricException.Canceled)

        call = start(allowDeviceCredential = true)
        // Lockout maps to Lockout even when device credential is allowed.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BIOMETRIC_ERROR_LOCKOUT, "locked")
        assertTrue(call.outcome().exceptionOrNull() is BiometricException.Lockout)

        call = start()
        // Other error codes map to Error and keep the platform's message.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BIOMETRIC_ERROR_HW_UNAVAILABLE, "no sensor")
        val error = call.outcome().exceptionOrNull()
        assertTrue(error is BiometricException.Error)
        assertEquals("no sensor", error!!.message)

        // Clears the holder. The activity below is only built, not set up, so the holder stays
        // null.
        ActivityContextHolder.setActivity(null)
        val noActivity = CoroutineScope(Dispatchers.Main.immediate).async {
            BiometricAuthenticator(Robolectric.buildActivity(MainActivity::class.java).get(), null)
                .authenticate(prompt, cipher, false)
        }
        assertTrue(noActivity.outcome().exceptionOrNull() is BiometricException.NoActivity)
    }
}
