package com.facebook.react.devsupport

import K1.E0_2
import K1.b0_2
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import com.facebook.react.r

internal class Y_2(context: Activity, private val contentView: View?) :
    Dialog(context, r.b) {

  init {
    // Window features must be requested before content is set, so this has to come before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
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
      val typeMask = E0_2.o_2.g() or E0_2.o_2.a()
      // Offset the content by the window insets of the given types
      b0_2.w0(view) { v, insets ->
        val systemBars = insets.f(typeMask)
        // This cast throws if the view's layout params are not FrameLayout.LayoutParams.
        val params = v.layoutParams as FrameLayout.LayoutParams
        params.setMargins(systemBars.a, systemBars.b, systemBars.c, systemBars.d)
        E0_2.b
      }
    }
  }
}
