/*
 * A full-screen error dialog with no title that shows a given view and keeps it clear of the
 * system bars and display cutout. The init block sets the content. onCreate later sets a black
 * window background and installs an insets listener that turns those insets into margins on the
 * view.
 */
package com.facebook.react.devsupport

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.R

internal class RedBoxDialog(context: Activity, private val contentView: View?) :
    Dialog(context, R.style.Theme_Catalyst_RedBox) {

  init {
    // Window features must be requested before content is set, so this has to come before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A null view leaves the dialog with no content, and onCreate then skips the insets listener
    // as well.
    if (contentView != null) {
      setContentView(contentView)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The black background shows in the margins left around the inset content.
    window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    val view = contentView
    if (view != null) {
      // Both inset kinds are combined into one mask; for example, a 24-pixel status bar gives a
      // top margin of 24.
      val typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
      // Offset the content by the window insets of the given types
      ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val systemBars = insets.getInsets(typeMask)
        // This cast throws if the view's layout params are not FrameLayout.LayoutParams.
        val params = v.layoutParams as FrameLayout.LayoutParams
        params.setMargins(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        // Returning CONSUMED stops the insets from reaching the view's children, so they are not
        // applied a second time.
        WindowInsetsCompat.CONSUMED
      }
    }
  }
}
