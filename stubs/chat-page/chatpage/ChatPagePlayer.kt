// Part of the chat page stand-in (see ChatPageServer): under Robolectric the WebView loads nothing
// and runs no script, so this plays their parts for the host's runs and the tests. It loads the
// address that the fragment gave its WebView, as the WebView would, and tells the WebView's client
// how that went; it hands out the JavaScript interfaces that the fragment added, for calling them
// as the page does; it reads the function calls that the fragment sent to the page; and it clicks
// a text of the screen's Compose status, as a person would.
package chatpage

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

class ChatPagePlayer(private val webView: WebView) {
    private val shadow = shadowOf(webView)

    /** The address that the fragment last asked its WebView to load. */
    val lastLoadedUrl: String? get() = shadow.lastLoadedUrl

    /** Loads [lastLoadedUrl]; returns the HTTP status, or -1 where nothing answered. */
    fun load(): Int {
        val url = lastLoadedUrl ?: return -1
        val client = shadow.webViewClient
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val status = connection.responseCode
            connection.disconnect()
            if (status >= 400) {
                client.onReceivedHttpError(webView, request(url),
                    WebResourceResponse("text/html", "utf-8", status, "Error", emptyMap(), null))
            } else {
                // Only onPageFinished is called, where a WebView calls onPageStarted first. The
                // page's content is never read or shown; only its status decides which callback
                // runs.
                client.onPageFinished(webView, url)
            }
            status
        } catch (e: IOException) {
            client.onReceivedError(webView, request(url), object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_CONNECT
                override fun getDescription(): CharSequence = e.toString()
            })
            -1
        }
    }

    /** The page follows a link: returns whether the client kept the WebView from loading it. */
    fun click(url: String): Boolean = shadow.webViewClient.shouldOverrideUrlLoading(webView, request(url))

    /** The JavaScript interface that the page finds under [name]. */
    fun bridge(name: String): Any? = shadow.getJavascriptInterface(name)

    /** The last function call sent to the page ({instanceId, functionName, args}), or null. */
    fun lastCall(): JSONObject? {
        val script = shadow.lastEvaluatedJavascript ?: return null
        return JSONObject(script.removePrefix("window.postMessage(").removeSuffix(", '*');"))
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    companion object {
        /** The texts that the Compose content under [root] shows. */
        @JvmStatic
        fun texts(root: View): List<String> =
            composeRoots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
                .map { it.text }

        /** Clicks the Compose element under [root] that shows [text]; false if none does. */
        @JvmStatic
        fun clickText(root: View, text: String): Boolean {
            val node = composeRoots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .firstOrNull { node ->
                    node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
                        SemanticsActions.OnClick in node.config
                } ?: return false
            node.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }

        private fun composeRoots(view: View): List<RootForTest> = when {
            view is RootForTest -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
