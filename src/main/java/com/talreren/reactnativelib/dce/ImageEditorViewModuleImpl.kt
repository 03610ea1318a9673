/*
 * Connects React Native calls to an ImageEditorView found by its React view tag. Each
 * promise-based method starts a coroutine on the Default dispatcher and locates the view through
 * findImageEditorView. It then reads the selected quad or replaces a layer's quads, and resolves
 * the promise. A view that cannot be found resolves null instead of rejecting. installBindings
 * hands the JavaScript runtime pointer to native code.
 */
package com.talreren.reactnativelib.dce

import android.util.Log
import com.talreren.dce.DrawingItem
import com.talreren.dce.ImageEditorView
import com.talreren.dce.QuadDrawingItem
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.UIManagerHelper
import converters.quadrilateralFromMap
import converters.quadrilateralToMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ImageEditorViewModuleImpl(private val reactContext: ReactApplicationContext) {
    fun getName(): String {
        return NAME
    }

    private external fun nativeInstall(runtime: Long)

    /**
     * Returns true even when the JavaScript context holder is null, in which case nativeInstall is
     * never called.
     */
    fun installBindings(): Boolean {
        reactContext.javaScriptContextHolder?.apply {
            nativeInstall(this.get())
        }
        return true
    }

    // Polls for the view on the main thread for up to 300 ms
    private suspend fun findImageEditorView(viewId: Int): ImageEditorView? =
        withTimeoutOrNull(300) {
            var view: ImageEditorView? = null
            // The loop ends either when a view resolves or when the 300 ms timeout cancels the
            // coroutine, making isActive false and withTimeoutOrNull return null.
            while (view == null && isActive) {
                // View resolution goes through the UI manager, so each attempt switches to the
                // main thread.
                view = withContext(Dispatchers.Main) {
                    try {
                        val uiManager = UIManagerHelper.getUIManagerForReactTag(reactContext, viewId)
                        uiManager?.resolveView(viewId) as? ImageEditorView
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            view
        }

    fun getSelectedQuad(viewId: Int, promise: Promise) {
        // Each call builds its own scope, so nothing in this class cancels the coroutine once it
        // is launched.
        CoroutineScope(Dispatchers.Default).launch(CoroutineName("getSelectedQuad")) {
            val imageEditorView = findImageEditorView(viewId)

            if (imageEditorView == null) {
                Log.e(TAG, "getSelectedQuad: Can't not find imageEditorView!(viewId = $viewId)")
                promise.resolve(null)
                return@launch
            }

            // A selected item that is not a quad resolves null, as no selection does.
            val selectedDrawingItem = imageEditorView.selectedDrawingItem as? QuadDrawingItem
            if (selectedDrawingItem != null) {
                promise.resolve(quadrilateralToMap(selectedDrawingItem.quad))
            } else {
                promise.resolve(null)
            }
        }
    }

    fun setQuads(viewId: Int, readableArray: ReadableArray, layerIndex: Int, promise: Promise) {
        CoroutineScope(Dispatchers.Default).launch(CoroutineName("setQuads")) {
            val imageEditorView = findImageEditorView(viewId)
            if (imageEditorView == null) {
                Log.e(TAG, "setQuads: Can't not find imageEditorView!(viewId = $viewId)")
                promise.resolve(null)
                return@launch
            }

            // Entries that are not maps, or that quadrilateralFromMap turns into null, are
            // skipped; for example, three maps with one invalid yields two items.
            val quadList = arrayListOf<DrawingItem<*>>()
            for (i in 0..<readableArray.size()) {
                val item = readableArray.getMap(i) ?: continue
                val quadrilateral = quadrilateralFromMap(item) ?: continue
                quadList.add(QuadDrawingItem(quadrilateral))
            }

            // The layer index is passed to getDrawingLayer as given, with no range check here.
            imageEditorView.getDrawingLayer(layerIndex).setDrawingItems(quadList)
            // Success resolves null, the same value as a view that could not be found.
            promise.resolve(null)
        }
    }

    companion object {
        /**
         * Used only as the log tag for the error lines above.
         */
        const val TAG = "ImageEditorModuleImpl"
        const val NAME = "TalrerenImageEditorView"
    }
}
