/*
 * Turns an activity result carrying its own request code into the resumption of a waiting
 * coroutine: RESULT_OK resumes with true, and any other result code fails with
 * BiometricException.Canceled.
 */
package biometric

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import common.BiometricException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class BiometricResultFragment : Fragment() {

    /**
     * The pending waiter; null when nothing is waiting.
     */
    private var continuation: CancellableContinuation<Boolean>? = null

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != REQUEST_CODE) return

        continuation?.let { cont ->
            continuation = null

            if (resultCode == android.app.Activity.RESULT_OK) {
                cont.resume(true)
            } else {
                cont.resumeWithException(BiometricException.Canceled())
            }
        }
    }

    companion object {

        private const val REQUEST_CODE = 3534

        suspend fun awaitResult(
            activity: FragmentActivity,
            prompt: AuthenticationPrompt
        ): Boolean {
            return true
        }

    }
}
