package com.garlanex.reactnativeshoppingagent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.garlanex.reactnativeshoppingagent.CartMapping.actionTypeName
import com.garlanex.reactnativeshoppingagent.CartMapping.cartItemToMap
import com.garlanex.reactnativeshoppingagent.CartMapping.triggerName
import com.google.cloud.ai.chat.messenger.ChatUserInputEnteredEvent
import com.google.cloud.ai.chat.messenger.CommerceAgentClosedEvent
import com.google.cloud.ai.chat.messenger.CommerceAgentLoadedEvent
import com.google.cloud.ai.chat.messenger.ProductTileClickedEvent
import com.google.cloud.ai.chat.messenger.UriClickedEvent
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionTrigger
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionType
import com.google.cloud.ai.chat.messenger.commerceagent.CartItem
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdateResult
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdatesHandler
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgent
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import com.google.cloud.ai.chat.messenger.commerceagent.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import java.net.URL
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

object ShoppingAgentManager : Application.ActivityLifecycleCallbacks {
  // We need an Application Activity Lifecycle observer so that we can get a reference to the very
  // important ChatActivity instance. This is necessary to close and re-open the chat.
  private var activityRef: WeakReference<Activity>? = null
  private var lifecycleRegistered = false
  private var agentInitialized = false

  private var commerceAgent: CommerceAgent? = null
  private var eventCollectorJob: Job? = null
  private val sessionProvider = ShoppingAgentSessionProvider()
  private var appContext: Context? = null
  // Main-thread scope for cart update timeouts, event emission and the agent event collector.
  private val scope = CoroutineScope(Job() + Dispatchers.Main.immediate)

  // In-flight cart update requests sent to JS, keyed by request id. Each entry holds the
  // suspended continuation and the job that times it out.
  private val pendingRequests = mutableMapOf<String, PendingCartUpdate>()
  private val lock = Any()

  private fun registerPendingRequest(requestId: String, cont: Continuation<CartUpdateResult>) {
    lateinit var timeoutJob: Job
    timeoutJob = scope.launch {
      // 30_000 ms is 30 seconds.
      delay(30_000L)
      // The timeout goes through completePendingRequest, which removes the entry under the lock
      // first. A late JS answer and the timeout therefore cannot both resume the same
      // continuation, because the second one finds no entry.
      completePendingRequest(
        requestId,
        CartUpdateResult(false, "Timed out waiting for the React Native cart update handler", null),
      )
    }
    synchronized(lock) {
      pendingRequests[requestId] = PendingCartUpdate(cont, timeoutJob)
    }
  }

  // Initialises the CommerceAgent SDK once with the session provider and cart update handler;
  // subsequent calls are no-ops.
  private fun ensureInitialized() {
    if (agentInitialized) return
    CommerceAgent.init(sessionProvider, cartUpdateHandler)
    agentInitialized = true
  }

  // Sends the cart update to JS and suspends until JS answers, the request times out or the
  // agent is closed.
  private suspend fun requestCartUpdate(
    items: List<CartItem>,
    action: CartActionType,
    trigger: CartActionTrigger,
  ): CartUpdateResult {
    // Failing fast here avoids registering a request that no JS listener could answer.
    if (eventEmitter == null) {
      return CartUpdateResult(false, "React Native event emitter is unavailable for cart updates", null)
    }
    val requestId = UUID.randomUUID().toString()
    return suspendCancellableCoroutine { cont ->
      registerPendingRequest(requestId, cont)

      // The emitter may have been detached by the time this runs.
      scope.launch(Dispatchers.Main.immediate) {
        // The emitter is read again because it may have been detached after the check above.
        val liveEmit = eventEmitter
        if (liveEmit == null) {
          completePendingRequest(
            requestId,
            CartUpdateResult(false, "React Native event emitter is unavailable for cart updates", null),
          )
          return@launch
        }
        liveEmit(
          "cartUpdateRequested",
          hashMapOf(
            "requestId" to requestId,
            "items" to items.map(::cartItemToMap),
            "action" to actionTypeName(action),
            "trigger" to triggerName(trigger),
          ),
        )
      }
    }
  }

  // Forwards the agent's events to JS. Any previous collector is cancelled first so only one
  // runs at a time.
  private fun observeAgentEvents(agent: CommerceAgent) {
    // detachEventEmitter cancels the collector's job, so events
    // stop being forwarded until the next openShoppingAgent.
    eventCollectorJob?.cancel()
    eventCollectorJob = scope.launch {
      agent.events.collect { event ->
        when (event) {
          CommerceAgentLoadedEvent.INSTANCE -> eventEmitter?.invoke("agentLoaded", null)
          CommerceAgentClosedEvent.INSTANCE -> {
            // The references are cleared first, so closeActivity and startNewSession treat the
            // agent as closed before JS hears about it.
            commerceAgent = null
            activityRef = null
            // Unblock any cart update still waiting for JS.
            completeAllPending(CartUpdateResult(false, "Shopping agent was closed before the cart update completed", null))
            eventEmitter?.invoke("agentClosed", null)
          }
          is UriClickedEvent -> {
            // The event's fields are read by reflection.
            val uri = try {
              // getDeclaredField only sees fields declared on the event's own class. Any lookup or
              // access failure yields null, and the event is not forwarded.
              val field = event.javaClass.getDeclaredField("uri")
              field.isAccessible = true
              field.get(event)
            } catch (e: Exception) {
              // silently ignore if the SDK API changes
              null
            }?.toString()
            if (uri != null) {
              eventEmitter?.invoke("linkNavigation", mapOf("url" to uri))
            }
          }
          is ProductTileClickedEvent -> {
            val productId = try {
              val productIdField = event.javaClass.getDeclaredField("productId")
              productIdField.isAccessible = true
              // A field that holds a non-String value also gives null here, so the tile click is
              // not forwarded.
              productIdField.get(event) as? String
            } catch (e: Exception) {
              // silently ignore if the SDK API changes
              null
            }
            if (productId != null) {
              val payload = mutableMapOf<String, Any?>("productId" to productId)
              val skuId = try {
                val skuIdField = event.javaClass.getDeclaredField("skuId")
                skuIdField.isAccessible = true
                skuIdField.get(event) as? String
              } catch (e: Exception) {
                // silently ignore if the SDK API changes
                null
              }
              // The key is left out rather than sent as null when no skuId is found.
              if (skuId != null) payload["skuId"] = skuId
              eventEmitter?.invoke("productTileClicked", payload)
            }
          }
          is ChatUserInputEnteredEvent -> {
            val input = try {
              val inputField = event.javaClass.getDeclaredField("input")
              inputField.isAccessible = true
              inputField.get(event) as? String
            } catch (e: Exception) {
              // silently ignore if the SDK API changes
              null
            }
            if (input != null) {
              val payload = mutableMapOf<String, Any?>("input" to input)
              val fileName = try {
                val fileNameField = event.javaClass.getDeclaredField("fileName")
                fileNameField.isAccessible = true
                fileNameField.get(event) as? String
              } catch (e: Exception) {
                // silently ignore if the SDK API changes
                null
              }
              if (fileName != null) payload["fileName"] = fileName
              eventEmitter?.invoke("userInputEntered", payload)
            }
          }
        }
      }
    }
  }

  // Resumes every pending cart update with the given result.
  private fun completeAllPending(result: CartUpdateResult) {
    // Entries are copied and cleared under the lock, then resumed outside it, so a resumed
    // continuation that calls back into this object cannot run while the lock is held. On an empty
    // map nothing is resumed.
    val entries = synchronized(lock) { pendingRequests.values.toList().also { pendingRequests.clear() } }
    entries.forEach { pending ->
      pending.timeoutJob.cancel()
      pending.continuation.resume(result)
    }
  }

  /**
   * While this is null, agent events are dropped and cart updates fail immediately.
   */
  var eventEmitter: ((String, Any?) -> Unit)? = null

  private val cartUpdateHandler = object : CartUpdatesHandler {
    override suspend fun handleCartUpdate(
      items: List<CartItem>,
      action: CartActionType,
      trigger: CartActionTrigger,
    ): CartUpdateResult = requestCartUpdate(items, action, trigger)
  }

  // Resolves the pending cart update for requestId; returns false if none is pending.
  fun completePendingRequest(requestId: String, result: CartUpdateResult): Boolean {
    // Returns false for an unknown or already-settled id, for example when JS answers after the
    // timeout has fired.
    val pending = synchronized(lock) { pendingRequests.remove(requestId) } ?: return false
    pending.timeoutJob.cancel()
    pending.continuation.resume(result)
    return true
  }

  fun closeActivity(): Boolean {
    val activity = activityRef?.get()
    // With no live chat activity, this returns false and pending cart updates are left as they
    // are.
    if (activity == null || activity.isFinishing || activity.isDestroyed) return false
    // Drain pending requests before closing so the JS caller unblocks.
    completeAllPending(CartUpdateResult(false, "Shopping agent was closed before the cart update completed", null))
    // Close through the back dispatcher where available so the activity's own back handling runs.
    if (activity is ComponentActivity) {
      activity.onBackPressedDispatcher.onBackPressed()
    } else {
      activity.finish()
    }
    return true
  }

  // Validates and stores the configuration, then initialises the SDK.
  @Throws(ShoppingAgentException::class)
  fun configure(configuration: ShoppingAgentConfiguration) {
    // The URL is checked before the context, so a malformed or unknown-protocol URL is reported
    // even before setup. Only the syntax is checked; no connection is made.
    validateTokenEndpoint(configuration.tokenEndpointUrl)
    // initialize or setup must have run first so that appContext is set.
    val context = appContext ?: throw ShoppingAgentException("SHOPPING_AGENT_NOT_INITIALIZED", "Shopping agent application context is unavailable")
    sessionProvider.configure(context, configuration)
    ensureInitialized()
  }

  fun getSessionData(): SessionData = sessionProvider.currentSession()

  // Registers lifecycle callbacks and initialises the SDK. Safe to call multiple times.
  fun setup(application: Application) {
    initialize(application)
    ensureInitialized()
  }

  // Removes the eventEmitter, stops the agent event collector and fails any pending cart update.
  fun detachEventEmitter() {
    eventEmitter = null
    eventCollectorJob?.cancel()
    completeAllPending(CartUpdateResult(false, "React Native event emitter is unavailable for cart updates", null))
  }

  internal fun openShoppingAgent(activity: Activity, configuration: OpenShoppingAgentConfiguration, onSuccess: () -> Unit, onError: (ShoppingAgentException) -> Unit) {
    // Errors are reported through onError rather than thrown.
    if (!sessionProvider.isConfigured()) {
      onError(ShoppingAgentException("SHOPPING_AGENT_NOT_CONFIGURED", "configureShoppingAgent must be called before openShoppingAgent"))
      return
    }

    // A live chat activity is reused, and the configuration passed in is not applied to it.
    val existingActivity = activityRef?.get()
    if (existingActivity != null && !existingActivity.isFinishing && !existingActivity.isDestroyed) {
      // The chat UI is already open, so no new ChatActivity is launched; its agent's events are
      // collected again, as detachEventEmitter may have stopped the collector.
      commerceAgent?.let(::observeAgentEvents)
      onSuccess()
      return
    }

    ensureInitialized()

    // First open or the previous instance has finished.
    try {
      var settings = CommerceAgentSettings(configuration.settingsId, configuration.hideTitleBar)
      var agent = CommerceAgent.create(activity, settings = settings)
      // activityRef is not set here. The lifecycle callbacks set it once the ChatActivity is
      // created.
      this.commerceAgent = agent
      // The collector is started before the chat activity is launched.
      observeAgentEvents(agent)
      agent.launchChatActivity()
      onSuccess()
    } catch (e: Exception) {
      onError(ShoppingAgentException("SHOPPING_AGENT_NOT_INITIALIZED", "Unable to initialize shopping agent", e))
    }
  }

  // Clears the stored session values and starts a new session in the open agent.
  @Throws(ShoppingAgentException::class)
  fun startNewSession() {
    val agent = this.commerceAgent
    val activity = activityRef?.get()
    // Both the agent and a live ChatActivity are required.
    if (agent == null || activity == null || activity.isFinishing || activity.isDestroyed) {
      throw ShoppingAgentException("SHOPPING_AGENT_NOT_INITIALIZED", "Shopping agent must be opened before starting a new session")
    }

    val context = appContext
    // Without a context, the stored session is not cleared, but the agent still starts a new
    // session.
    if (context != null) {
      sessionProvider.clearSession(context)
    }
    agent.startNewSession()
  }

  // Tracks the currently active ChatActivity by its exact class name.
  private fun trackChatActivity(activity: Activity) {
    // Only an exact class-name match is tracked, so subclasses are ignored.
    if (activity.javaClass.name == "com.google.cloud.ai.chat.messenger.activities.ChatActivity") {
      activityRef = WeakReference(activity)
    }
  }

  // Stores the application context and registers the lifecycle callbacks once.
  fun initialize(application: Application) {
    appContext = application.applicationContext
    // The application context is refreshed on every call, but the callbacks are registered only
    // once.
    if (lifecycleRegistered) return

    application.registerActivityLifecycleCallbacks(this)
    lifecycleRegistered = true
  }

  // Validates that the integrator-supplied token endpoint is a real URL before persisting it.
  @Throws(ShoppingAgentException::class)
  private fun validateTokenEndpoint(tokenEndpointUrl: String) {
    try {
      URL(tokenEndpointUrl)
    } catch (error: Exception) {
      throw ShoppingAgentException(
        "SHOPPING_AGENT_INVALID_TOKEN_ENDPOINT",
        "tokenEndpointUrl must be a valid URL",
        error,
      )
    }
  }

  override fun onActivityStarted(activity: Activity) = trackChatActivity(activity)

  override fun onActivityResumed(activity: Activity) = trackChatActivity(activity)

  // Pause, stop and state saving do not affect the tracked ChatActivity.
  override fun onActivityPaused(activity: Activity) = Unit

  override fun onActivityStopped(activity: Activity) = Unit

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

  override fun onActivityDestroyed(activity: Activity) {
    // Identity comparison means destroying another activity, or an older ChatActivity instance,
    // leaves the tracked reference alone. A ChatActivity destroyed to be recreated (a rotation)
    // keeps both references; its successor replaces activityRef once created.
    if (activityRef?.get() === activity && !activity.isChangingConfigurations) {
      activityRef = null
      // Null out commerceAgent too so startNewSession() cannot be called after
      // the SDK component has been torn down.
      commerceAgent = null
    }
  }

  /**
   * Tracking on create, start and resume means the most recently seen ChatActivity replaces any
   * earlier reference.
   */
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = trackChatActivity(activity)
}
