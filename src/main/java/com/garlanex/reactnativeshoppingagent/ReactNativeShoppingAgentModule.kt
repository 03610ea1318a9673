/*
 * Connects JavaScript calls to the ShoppingAgentManager singleton. Each method reads its arguments
 * from the bridge map through ReactBridgeMaps, with an error code given for each required key,
 * calls the manager and settles the promise. The constructor installs the event emitter and
 * invalidate detaches it, so events reach JavaScript only between those two points.
 */
package com.garlanex.reactnativeshoppingagent

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdateResult

/**
 * The JavaScript module. Each method settles its promise, and a ShoppingAgentException rejects it
 * with its errorCode. While the module lives, each event of the manager goes to JavaScript as
 * onShoppingAgentEvent {type: the event's name, payload: its data or null}.
 */
class ReactNativeShoppingAgentModule(reactContext: ReactApplicationContext) :
  NativeReactNativeShoppingAgentSpec(reactContext) {

  init {
    // The emitter is a single property on the manager, so a newer module instance replaces the
    // emitter an older one installed.
    ShoppingAgentManager.eventEmitter = { name, payload ->
      emitOnShoppingAgentEvent(ReactBridgeMaps.mapToWritableMap(mapOf("type" to name, "payload" to payload)))
    }
  }

  override fun configureShoppingAgent(config: ReadableMap, promise: Promise) {
    try {
      // Every field is read before configure is called, so a read that throws stops the call
      // before the manager is touched.
      ShoppingAgentManager.configure(
        ShoppingAgentConfiguration(
          ReactBridgeMaps.readRequiredString(config, "tokenEndpointUrl", "SHOPPING_AGENT_INVALID_TOKEN_ENDPOINT"),
          ReactBridgeMaps.readRequiredString(config, "authorizationToken", "SHOPPING_AGENT_NOT_CONFIGURED"),
          ReactBridgeMaps.readRequiredString(config, "clientId", "SHOPPING_AGENT_NOT_CONFIGURED"),
          ReactBridgeMaps.readOptionalString(config, "storeId"),
          ReactBridgeMaps.readOptionalString(config, "visitorId"),
          ReactBridgeMaps.readOptionalString(config, "sessionId"),
          ReactBridgeMaps.readRequiredString(config, "apiVersion", "SHOPPING_AGENT_NOT_CONFIGURED"),
        )
      )
      promise.resolve(null)
    } catch (e: ShoppingAgentException) {
      reject(promise, e)
    }
  }

  override fun openShoppingAgent(options: ReadableMap, promise: Promise) {
    try {
      val configuration = OpenShoppingAgentConfiguration(
        ReactBridgeMaps.readRequiredString(options, "settingsId", "SHOPPING_AGENT_NOT_CONFIGURED"),
        ReactBridgeMaps.readOptionalBoolean(options, "hideTitleBar") ?: false,
      )
      // A missing activity throws here and is turned into a SHOPPING_AGENT_NOT_INITIALIZED
      // rejection by the catch below.
      val activity = reactApplicationContext.currentActivity
        ?: throw ShoppingAgentException("SHOPPING_AGENT_NOT_INITIALIZED", "No activity to open the shopping agent from")
      // The chat activity is started, and the manager's state kept, on the main thread.
      UiThreadUtil.runOnUiThread {
        // The promise settles later, from one of the manager's two callbacks, not when this block
        // returns.
        ShoppingAgentManager.openShoppingAgent(activity, configuration, { promise.resolve(null) }, { reject(promise, it) })
      }
    } catch (e: ShoppingAgentException) {
      reject(promise, e)
    }
  }

  // Resolves whether a live chat activity was closed.
  override fun closeShoppingAgent(promise: Promise) {
    // closeActivity runs on the main thread, so the promise resolves only once the UI thread has
    // run it.
    UiThreadUtil.runOnUiThread { promise.resolve(ShoppingAgentManager.closeActivity()) }
  }

  // Resolves false when no cart update with that id waits (unknown, answered or timed out).
  override fun completeShoppingAgentCartUpdate(cartUpdateId: String, cartUpdate: ReadableMap, promise: Promise) {
    // A missing success key counts as false; error and data stay null when they are absent.
    val result = CartUpdateResult(
      ReactBridgeMaps.readOptionalBoolean(cartUpdate, "success") ?: false,
      ReactBridgeMaps.readOptionalString(cartUpdate, "error"),
      ReactBridgeMaps.readOptionalString(cartUpdate, "data"),
    )
    promise.resolve(ShoppingAgentManager.completePendingRequest(cartUpdateId, result))
  }

  override fun getCurrentShoppingAgentSession(promise: Promise) {
    // The session data is converted and resolved directly; this method has no rejection path.
    promise.resolve(ReactBridgeMaps.sessionDataToMap(ShoppingAgentManager.getSessionData()))
  }

  override fun startNewShoppingAgentSession(promise: Promise) {
    try {
      ShoppingAgentManager.startNewSession()
      promise.resolve(null)
    } catch (e: ShoppingAgentException) {
      reject(promise, e)
    }
  }

  // The module is torn down (React Native reloads or ends): events stop, waiting cart updates fail.
  override fun invalidate() {
    // The emitter is detached before the base class is invalidated.
    ShoppingAgentManager.detachEventEmitter()
    super.invalidate()
  }

  /**
   * errorCode becomes the rejection code that JavaScript sees, and the exception itself is passed
   * along with the message.
   */
  private fun reject(promise: Promise, e: ShoppingAgentException) = promise.reject(e.errorCode, e.message, e)
}
