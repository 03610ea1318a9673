/*
 * Hosts the chat page in a WebView and connects it to the host app. onViewCreated reads the chat
 * type from the arguments. Commerce mode installs a WebViewClient, the commerce bridge and a
 * loading bar with a timeout job. Messenger mode installs only the messenger bridge with its three
 * configs. In both modes a coroutine tied to the view's lifecycle forwards this instance's
 * commands to the page, and sendFunctionCall delivers them as window.postMessage calls. The
 * clients and bridges reach back through the public fields: ChatWebChromeClient stores a pending
 * file callback and camera URI, and onFileChosen later answers them.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.cloud.ai.chat.messenger.AppResources
import com.google.cloud.ai.chat.messenger.ChatInterfaceConfig
import com.google.cloud.ai.chat.messenger.ChatMessengerConfig
import com.google.cloud.ai.chat.messenger.ChatStylesConfig
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The chat screen: a WebView that shows the chat page, with the status (loading bar or error
 * screen) drawn over it by Compose. Its arguments name the chat (chatType, instanceId) and carry
 * either the commerce agent's settings or messenger mode's three configs.
 */
class ChatFragment : Fragment() {
    /**
     * Cleared in onDestroyView; while it is null, sendFunctionCall does nothing.
     */
    @JvmField var webView: WebView? = null
    /**
     * Set by ChatWebChromeClient while a chooser is open; onFileChosen answers it once and clears
     * it.
     */
    @JvmField var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The photo's target URI, used when an OK result carries neither clip data nor a data URI.
     */
    @JvmField var cameraImageUri: Uri? = null
    @JvmField var commerceSettings: CommerceAgentSettings? = null
    /**
     * The loading-timeout wait of commerce mode; onAgentLoaded and showErrorScreen cancel it.
     */
    @JvmField var loadJob: Job? = null
    /**
     * A field initializer, because registerForActivityResult must run before the fragment is
     * created.
     */
    @JvmField val fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFileChosen)

    private var statusView: ComposeView? = null
    private var instanceId = ""
    /**
     * elapsedRealtime at the last showLoadingStatus; it stays zero in messenger mode.
     */
    private var loadStartedAt = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(AppResources.layout.chat_main_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // valueOf throws on a missing or unknown name, and runCatching turns that into messenger
        // mode. Example: "commerce" is not an enum name and gives CHAT_MESSENGER.
        val chatType = runCatching { ChatType.valueOf(args.getString("chatType").orEmpty()) }
            .getOrDefault(ChatType.CHAT_MESSENGER)
        // Without an instanceId a random UUID is used, so commands sent under any other id do not
        // reach this page.
        instanceId = args.getString("instanceId") ?: UUID.randomUUID().toString()
        statusView = view.findViewById(AppResources.id.statusComposeView)
        val webView: WebView = ViewCompat.requireViewById(view, AppResources.id.web_view)
        this.webView = webView
        // Script must run for the JavaScript interfaces and the postMessage calls to work.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = ChatWebChromeClient(this)
        if (chatType == ChatType.COMMERCE_AGENT) {
            // Commerce mode without settings in the arguments throws IllegalStateException here.
            val settings = checkNotNull(
                BundleCompat.getParcelable(args, "commerceAgentSettings", CommerceAgentSettings::class.java))
            commerceSettings = settings
            webView.webViewClient = ChatWebViewClient(this, settings)
            val events = CommonBridgeComponent(ChatEventListener(this, settings))
            webView.addJavascriptInterface(CommerceAgentBridge(this, instanceId, settings, events), COMMERCE_AGENT_BRIDGE)
            showLoadingStatus()
            // Launched in the fragment's scope rather than the view's, and kept in loadJob so it
            // can be cancelled.
            loadJob = lifecycleScope.launch { awaitLoadingTimeout() }
        } else {
            // Each config is passed as read and may be null; this mode gets no WebViewClient and
            // no loading status.
            webView.addJavascriptInterface(
                ChatMessengerBridge(
                    CommonBridgeComponent(NoOpEventListener()),
                    BundleCompat.getParcelable(args, "messengerConfig", ChatMessengerConfig::class.java),
                    BundleCompat.getParcelable(args, "chatConfig", ChatInterfaceConfig::class.java),
                    BundleCompat.getParcelable(args, "cssConfig", ChatStylesConfig::class.java)),
                CHAT_MESSENGER_BRIDGE)
        }
        // The host's commands (startNewSession, cartUpdated, ...) go on to the page while the view lives.
        viewLifecycleOwner.lifecycleScope.launch { collectCommands(instanceId, this@ChatFragment, ChatConfig(instanceId)) }
        // Loaded last, because interfaces added with addJavascriptInterface are seen by the page
        // only from the next load.
        webView.loadUrl(pageUrl())
    }

    override fun onDestroyView() {
        // After this, status and page calls find null references and skip their work.
        webView = null
        statusView = null
        super.onDestroyView()
    }

    /** The page has loaded (commerce_agent_loaded): the status goes, and the page hears how long it took. */
    fun onAgentLoaded() {
        loadJob?.cancel()
        // Example: a loading bar shown at 10,000 ms and a load at 12,500 ms report 2500 ms.
        val loadingTime = SystemClock.elapsedRealtime() - loadStartedAt
        // The result of tryEmit is not checked, so the event goes only if the channel takes it
        // without waiting.
        ChannelRegistry.getChannel(instanceId).tryEmit(SendLoadedLogEvent(loadingTime))
        // Posted to the view's queue so the hide runs on the UI thread whatever thread calls this;
        // with no view, nothing is hidden.
        view?.post { statusView?.visibility = View.GONE }
    }

    /** Shows the loading bar; the loading time counts from here. */
    fun showLoadingStatus() {
        loadStartedAt = SystemClock.elapsedRealtime()
        statusView?.apply {
            visibility = View.VISIBLE
            setContent { ComposableSingletonsHolder.chatFragmentLambda.invoke(currentComposer, 0) }
        }
    }

    /** Shows the error screen (Try again, Dismiss) in place of the page. */
    fun showErrorScreen() {
        // Stops the timeout wait here as well, just as a completed load does.
        loadJob?.cancel()
        statusView?.apply {
            visibility = View.VISIBLE
            setContent { ShowErrorContent(this@ChatFragment).Content(currentComposer, 0) }
        }
    }

    /** Calls the page's function [functionName] of chat [instanceId] with [args] (a JSON object or array). */
    fun sendFunctionCall(webView: WebView?, instanceId: String, functionName: String, args: Any) {
        // Example: instance "a", function "f" and args {} give
        // {"instanceId":"a","functionName":"f","args":{}}.
        val call = JSONObject().put("instanceId", instanceId).put("functionName", functionName).put("args", args)
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "sendFunctionCall: $call")
        }
        // JSON text is a valid JavaScript object literal, so it is placed straight into the
        // script; no result is read back, so the callback is null.
        webView?.evaluateJavascript("window.postMessage($call, '*');", null)
    }

    /** Answers the page's file chooser: the picked files, or the camera's photo. */
    private fun onFileChosen(result: ActivityResult) {
        // Returns when no chooser is pending, for example after the callback was already answered
        // with null.
        val callback = filePathCallback ?: return
        // Cleared before answering, so the callback is used only once.
        filePathCallback = null
        val data = result.data
        val clip = data?.clipData
        val uris = when {
            // A cancelled or failed result answers null.
            result.resultCode != Activity.RESULT_OK -> null
            // Several picked files arrive as clip data, with one URI per item.
            clip != null -> Array(clip.itemCount) { clip.getItemAt(it).uri }
            // A single pick comes as the data URI. With neither, an OK result is taken as a camera
            // capture into cameraImageUri, or null if no camera URI was set.
            data?.data != null -> arrayOf(data.data!!)
            else -> cameraImageUri?.let { arrayOf(it) }
        }
        callback.onReceiveValue(uris)
    }

    companion object {
        private const val TAG = "ChatFragment"

        /** The setting (a system property) that names the chat page's address. */
        const val PAGE_URL_SETTING = "chat.page.url"
        const val DEFAULT_PAGE_URL = "http://127.0.0.1:8089/"

        /** The names under which the page finds the JavaScript interfaces. */
        const val COMMERCE_AGENT_BRIDGE = "CommerceAgentBridge"
        const val CHAT_MESSENGER_BRIDGE = "ChatMessengerBridge"

        /** The loading timeout where no commerce settings give one. */
        val loadTimeout: Duration = 30.seconds

        /**
         * The system property, when set, replaces the default page address.
         */
        fun pageUrl(): String = System.getProperty(PAGE_URL_SETTING) ?: DEFAULT_PAGE_URL

        /**
         * Static forms so Java callers can reach these methods with the fragment as an argument.
         */
        @JvmStatic
        fun sendFunctionCall(fragment: ChatFragment, webView: WebView?, instanceId: String, functionName: String, args: Any) =
            fragment.sendFunctionCall(webView, instanceId, functionName, args)

        @JvmStatic
        fun showErrorScreen(fragment: ChatFragment) = fragment.showErrorScreen()
    }
}
