/*
 * Holds the logic for the camera view's React Native view manager: it creates the view and turns
 * each prop into a call on it. The torch button prop goes through CameraViewButtons.parseButton.
 * Layer visibility is set across every drawing layer the view holds, listed or not.
 */
package cameraenhancer

import cameraview.CameraViewButtons
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.talreren.dce.CameraView
import com.talreren.reactnativelib.dce.RNCameraView

/** Makes the CameraView manager's views and applies their props. */
class CameraViewHandler {
    fun getName(): String = NAME

    fun createViewInstance(context: ThemedReactContext): CameraView = RNCameraView(context)

    fun setScanLaserVisible(view: CameraView, visible: Boolean) = view.setScanLaserVisible(visible)

    fun setScanRegionMaskVisible(view: CameraView, visible: Boolean) = view.setScanRegionMaskVisible(visible)

    fun setTorchButton(view: CameraView, map: ReadableMap) {
        val button = CameraViewButtons.parseButton(map)
        // A size is passed only when both dimensions are positive; for example, width 40 with
        // height 0 sets only the location.
        if (button.width > 0 && button.height > 0) {
            view.setTorchButton(button.location, button.width, button.height, null, null)
        } else {
            view.setTorchButton(button.location)
        }
    }

    fun setTorchButtonVisible(view: CameraView, visible: Boolean) = view.setTorchButtonVisible(visible)

    /** Shows the drawing layers of the ids given, and hides the others (the results' 1 to 3 too). */
    fun setVisibleLayerIds(view: CameraView, ids: ReadableArray) {
        // Each element must be a number; a string in the array makes the cast throw
        // ClassCastException.
        val visible = ids.toArrayList().map { (it as Number).toInt() }
        (1..3).forEach { view.getDrawingLayer(it) }
        for (layer in view.allDrawingLayers) {
            // Any layer whose id is not in the list is hidden, including layers created before
            // this prop was set.
            layer.isVisible = layer.id in visible
        }
    }

    companion object {
        const val NAME = "TalrerenCameraViewManager"
    }
}
