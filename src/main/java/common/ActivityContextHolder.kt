/*
 * Stores the activity through a weak reference so the holder never keeps it alive. getActivity
 * gives null once it is collected or after null is set.
 */
package common

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** Holds the app's current FragmentActivity, which MainActivity sets in onCreate. */
object ActivityContextHolder {
    private var activity: WeakReference<FragmentActivity>? = null

    @JvmStatic
    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity?.let { WeakReference(it) }
    }

    @JvmStatic
    fun getActivity(): FragmentActivity? = activity?.get()
}
