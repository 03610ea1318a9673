/*
 * Gives the image editor view manager its name, and creates each new view as an RNImageEditorView
 * for the given themed context.
 */
package cameraenhancer

import com.facebook.react.uimanager.ThemedReactContext
import com.talreren.dce.ImageEditorView
import com.talreren.reactnativelib.dce.RNImageEditorView

/** Makes the ImageEditorView manager's views. */
class ImageEditorViewHandler {
    fun getName(): String = NAME

    fun createViewInstance(context: ThemedReactContext): ImageEditorView = RNImageEditorView(context)

    companion object {
        const val NAME = "TalrerenImageEditorViewManager"
    }
}
