/*
 * Bridges React Native calls to a camera object. createInstance builds a camera tied to the
 * current activity, registers it in ImageSourceAdapterModuleImpl and returns the id that registry
 * gives back. The camera field holds the most recently created instance until that instance is
 * destroyed. Every id-less command acts on it and does nothing when it is null, while queries
 * reject their promise instead. destroyInstance looks the camera up by id, closes it, and clears
 * the field only when it removed that same instance.
 */
package cameraenhancer

import android.graphics.PointF
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerHelper
import com.talreren.core.basic_structures.DSRect
import com.talreren.dce.CameraEnhancer
import com.talreren.dce.CameraEnhancerException
import com.talreren.dce.CameraView
import com.talreren.dce.Feedback
import com.talreren.dce.utils.PermissionUtil
import com.talreren.reactnativelib.core.ImageSourceAdapterModuleImpl

/**
 * The camera of JavaScript's calls: each camera made is kept by the id that JavaScript is handed
 * (with the image sources, so that the router can take it as its input); the calls without an id
 * go to the last one made.
 */
class CameraEnhancerModuleImpl(private val reactContext: ReactApplicationContext) {
    private var camera: CameraEnhancer? = null

    fun getName(): String = NAME

    /** A camera that follows the lifecycle of the activity that shows React Native. */
    fun createInstance(): String {
        // Needs a current activity that is a LifecycleOwner; otherwise the cast throws and no
        // camera is created or registered.
        val created = CameraEnhancer(reactContext.currentActivity as LifecycleOwner)
        camera = created
        return ImageSourceAdapterModuleImpl.add(created)
    }

    fun destroyInstance(id: String): Boolean {
        // Returns false when the id yields no camera; only a camera found under the id is closed.
        val removed = ImageSourceAdapterModuleImpl.adapters.remove(id) as? CameraEnhancer ?: return false
        removed.close()
        // Identity comparison, so destroying an older instance leaves the current camera in place.
        if (removed === camera) camera = null
        return true
    }

    fun open() {
        camera?.open()
    }

    fun close() {
        camera?.close()
    }

    /** The camera shows its preview in the CameraView that JavaScript rendered under that tag. */
    fun setCameraView(viewId: Int) = UiThreadUtil.runOnUiThread {
        val view = UIManagerHelper.getUIManagerForReactTag(reactContext, viewId)?.resolveView(viewId)
        // A tag that resolves to no view, or to a view of another type, leaves the camera's view
        // unchanged.
        if (view is CameraView) camera?.cameraView = view
    }

    fun selectCamera(position: Int) {
        camera?.selectCamera(position)
    }

    fun requestCameraPermission() {
        reactContext.currentActivity?.let { PermissionUtil.requestCameraPermission(it) }
    }

    /** Each query answers through the promise; without a camera it rejects. */
    private fun answer(promise: Promise, query: (CameraEnhancer) -> Any?) {
        // The rejection uses code "-1" and happens before the query runs, so a query never
        // receives a null camera.
        val camera = camera ?: return promise.reject("-1", "No camera: call createInstance first.")
        promise.resolve(query(camera))
    }

    fun getCameraPosition(promise: Promise) = answer(promise) { it.cameraPosition }

    fun getFocusMode(promise: Promise) = answer(promise) { it.focusMode }

    fun getResolution(promise: Promise) = answer(promise) {
        // A camera with no resolution resolves null; otherwise it resolves a map {width, height}
        // in ints.
        it.resolution?.let { size -> Arguments.createMap().apply { putInt("width", size.width); putInt("height", size.height) } }
    }

    fun getScanRegion(promise: Promise) = answer(promise) {
        // A camera with no scan region resolves null; the float edges are widened to doubles
        // because the bridge map stores numbers as doubles.
        it.scanRegion?.let { region ->
            Arguments.createMap().apply {
                putDouble("left", region.left.toDouble())
                putDouble("top", region.top.toDouble())
                putDouble("right", region.right.toDouble())
                putDouble("bottom", region.bottom.toDouble())
                putBoolean("measuredInPercentage", region.measuredInPercentage)
            }
        }
    }

    /**
     * Widened to double for the bridge in the same way; for example, a zoom of 2.0f resolves as
     * 2.0.
     */
    fun getZoomFactor(promise: Promise) = answer(promise) { it.zoomFactor.toDouble() }

    fun setResolution(resolutionMode: Int) {
        camera?.setResolution(resolutionMode)
    }

    /** A map {left, top, right, bottom, measuredInPercentage}; null clears the region. */
    @Throws(CameraEnhancerException::class)
    fun setScanRegion(region: ReadableMap?) {
        // With no camera, the right side is never evaluated, so the map is not read. getDouble
        // throws on a missing edge key. measuredInPercentage is false when the key is absent, so
        // {left: 0.1, top: 0.1, right: 0.9, bottom: 0.9} gives a rectangle that is not in
        // percentage.
        camera?.scanRegion = region?.let {
            DSRect(it.getDouble("left").toFloat(), it.getDouble("top").toFloat(), it.getDouble("right").toFloat(),
                it.getDouble("bottom").toFloat(), it.hasKey("measuredInPercentage") && it.getBoolean("measuredInPercentage"))
        }
    }

    fun setZoomFactor(factor: Float) {
        camera?.zoomFactor = factor
    }

    fun setFocus(x: Float, y: Float, focusMode: Int) {
        // x and y go into the PointF unchanged; no conversion of units or coordinates happens
        // here.
        camera?.setFocus(PointF(x, y), focusMode)
    }

    @Throws(CameraEnhancerException::class)
    fun enableEnhancedFeatures(features: Int) {
        camera?.enableEnhancedFeatures(features)
    }

    fun disableEnhancedFeatures(features: Int) {
        camera?.disableEnhancedFeatures(features)
    }

    fun turnOnTorch() {
        camera?.turnOnTorch()
    }

    fun turnOffTorch() {
        camera?.turnOffTorch()
    }

    /**
     * Feedback needs only the context, so beep and vibrate work even when no camera exists.
     */
    fun beep() = Feedback.beep(reactContext)

    fun vibrate() = Feedback.vibrate(reactContext)

    companion object {
        // The value getName returns.
        const val NAME = "TalrerenDCEModule"
    }
}
