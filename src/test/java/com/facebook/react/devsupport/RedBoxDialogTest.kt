/*
 * Opens a RedBoxDialog over a Robolectric activity and checks that it shows on a black window
 * background. It then hands system-bar and display-cutout insets to the content view and checks
 * that its margins keep it clear of both.
 */
package com.facebook.react.devsupport

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedBoxDialogTest {
    @Test
    fun opensOnAnActivityOnBlackAndKeepsItsContentClearOfTheBars() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = FrameLayout(activity)
        val dialog = RedBoxDialog(activity, content)
        dialog.show()

        assertTrue(dialog.isShowing)
        // The cast holds only while the window background is a plain ColorDrawable.
        assertEquals(Color.BLACK, (dialog.window!!.decorView.background as ColorDrawable).color)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
            .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(8, 0, 0, 0))
            .build()
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        val params = content.layoutParams as FrameLayout.LayoutParams
        // The bars give top 24 and bottom 48 and the cutout gives left 8, and no side is set by
        // both, so the margins come out as left 8, top 24, right 0, bottom 48.
        assertEquals(listOf(8, 24, 0, 48), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
    }
}
