/*
 * Turns a button prop map into ButtonProps and applies the camera toggle button to a CameraView.
 * parseButton serves both the torch and the toggle button, so both read the same keys.
 */
package cameraview

import android.graphics.Point
import com.facebook.react.bridge.ReadableMap
import com.talreren.dce.CameraView

/** Reads the camera view's button props: {location: {x, y}, width, height} (all optional). */
object CameraViewButtons {
    /** A button's place and size as a prop gives them; a size of 0 keeps the button's own. */
    class ButtonProps(val location: Point?, val width: Int, val height: Int)

    @JvmStatic
    fun parseButton(map: ReadableMap): ButtonProps = ButtonProps(
        if (map.hasKey("location")) map.getMap("location")?.let { Point(it.getInt("x"), it.getInt("y")) } else null,
        if (map.hasKey("width")) map.getInt("width") else 0,
        if (map.hasKey("height")) map.getInt("height") else 0)

    @JvmStatic
    fun parseCameraToggleButton(map: ReadableMap): ButtonProps = parseButton(map)

    @JvmStatic
    fun setCameraToggleButton(view: CameraView, button: ButtonProps) {
        // Same rule as the torch button: both sizes must be positive, or only the location is set.
        if (button.width > 0 && button.height > 0) {
            view.setCameraToggleButton(button.location, button.width, button.height, null)
        } else {
            view.setCameraToggleButton(button.location)
        }
    }
}
