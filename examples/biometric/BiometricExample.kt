// Asks for authentication on the app's activity under Robolectric and prints the outcome. The
// sensor is a device: the example plays the user through Robolectric's hooks of the platform's
// BiometricPrompt, first with a finger that is not recognised, then with one that is.
package biometricexample

import android.os.Looper
import app.MainActivity
import biometric.AuthenticationPrompt
import biometric.BiometricAuthenticator
import javax.crypto.Cipher
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class BiometricExample {
    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so MainActivity.onCreate
        // has already handed it to ActivityContextHolder.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cipher is not initialised here; the example only checks, by identity, that
        // authenticate hands the same object back.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        var done = false
        // Main.immediate starts the coroutine at once on this thread, which is Robolectric's main
        // thread, so it runs up to authenticate's first suspension before the looper is idled
        // below.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val outcome = runCatching {
                BiometricAuthenticator(activity, null)
                    .authenticate(AuthenticationPrompt(title = "Unlock"), cipher, false)
            }
            println(outcome.fold({ "authenticated; cipher returned: ${it === cipher}" }, { "failed: $it" }))
            done = true
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("prompt shown: ${ShadowBiometricPrompt.getCurrentPrompt()?.title}")
        println("finger not recognised")
        ShadowBiometricPrompt.failCurrentSessionOnce()
        println("finger recognised")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The coroutine resumes through messages on the main looper, which this thread must drain
        // itself, so the loop keeps idling it until the outcome is printed and done is set.
        while (!done) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

fun main() {
    exitProcess(if (JUnitCore().run(BiometricExample::class.java).wasSuccessful()) 0 else 1)
}
