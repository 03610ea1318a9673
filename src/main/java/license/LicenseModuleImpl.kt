/*
 * Bridges three LicenseManager calls to JavaScript. The licence check answers later through a
 * listener, the device id resolves at once, and the friendly name is set with no reply.
 */
package license

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.talreren.core.basic_structures.CompletionListener
import com.talreren.license.LicenseManager

/** The licence's JavaScript calls, on the SDK's LicenseManager. */
class LicenseModuleImpl(private val reactContext: ReactApplicationContext) {
    fun getName(): String = NAME

    /** Resolves true once the licence is valid; rejects with the server's error code otherwise. */
    fun initLicense(license: String, promise: Promise) {
        LicenseManager.initLicense(license, object : CompletionListener {
            override fun onSuccess() = promise.resolve(true)

            // The numeric code becomes the rejection's string code, so -20000 arrives as "-20000"
            // together with the message text.
            override fun onFailure(errorCode: Int, errorString: String?) =
                promise.reject(errorCode.toString(), errorString)
        })
    }

    fun getDeviceUUID(promise: Promise) = promise.resolve(LicenseManager.getDeviceUUID(reactContext))

    fun setDeviceFriendlyName(name: String) = LicenseManager.setDeviceFriendlyName(name)

    companion object {
        const val NAME = "TalrerenLicenseModule"
    }
}
