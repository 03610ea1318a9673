/*
 * Names a React Native module and installs its native bindings against the current JavaScript
 * runtime when a context holder exists. It also holds an image reader/writer, a processor and a
 * drawer. Each of these is built by its own factory method the first time it is used.
 */
package com.talreren.reactnativelib.utility

import com.talreren.utility.ImageDrawer
import com.talreren.utility.ImageIO
import com.talreren.utility.ImageProcessor
import com.facebook.react.bridge.ReactApplicationContext

class ImageManagerModuleImpl(private val reactContext: ReactApplicationContext) {
    fun getName(): String {
        return NAME
    }

    private external fun nativeInstall(runtime: Long)

    /**
     * Always returns true; the native install only runs when javaScriptContextHolder is non-null.
     */
    fun installBindings(): Boolean {
        reactContext.javaScriptContextHolder?.apply {
            nativeInstall(this.get())
        }
        return true
    }

    /**
     * Kotlin's default lazy is synchronized, so each helper is created at most once per module
     * instance.
     */
    private val imageIO by lazy { createImageIO() }

    private val imageProcessor by lazy { createImageProcessor() }

    private val imageDrawer by lazy { createImageDrawer() }

    private fun createImageDrawer(): ImageDrawer {
        return ImageDrawer()
    }

    private fun createImageProcessor(): ImageProcessor {
        return ImageProcessor()
    }

    private fun createImageIO(): ImageIO {
        return ImageIO()
    }

    companion object
    {
        // Returned by getName as this module's name.
        const val NAME = "TalrerenImageManagerModule"
    }
}
