// A host app's use of the chat SDK's commerce agent, run under Robolectric against the chat page
// stand-in (chatpage.ChatPageServer, named by the setting chat.page.url). The host registers its
// providers, creates an agent, collects its events and launches the chat screen; the page's part
// (loading, events, requests) is played through the screen's JavaScript interface, and each call
// that the screen sends to the page is printed. PNGs of the screen go to app/target/.
package chatexample

import android.os.Looper
import app.MainActivity
import chatpage.ChatPagePlayer
import chatpage.ChatPageServer
import com.facebook.react.CallsHost
import com.google.cloud.ai.chat.messenger.AppResources
import com.google.cloud.ai.chat.messenger.activities.ChatActivity
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionTrigger
import com.google.cloud.ai.chat.messenger.commerceagent.CartActionType
import com.google.cloud.ai.chat.messenger.commerceagent.CartItem
import com.google.cloud.ai.chat.messenger.commerceagent.CartProvider
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdateResult
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdatesHandler
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgent
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import com.google.cloud.ai.chat.messenger.commerceagent.CustomPriceProvider
import com.google.cloud.ai.chat.messenger.commerceagent.SessionData
import com.google.cloud.ai.chat.messenger.commerceagent.SessionDataProvider
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceConfig
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceProductRequest
import com.google.cloud.ai.chat.messenger.internal.ChatFragment
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentBridge
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The host's providers: a signed-in shopper, a cart of one item, a price for each SKU. */
object ExampleShop : SessionDataProvider, CartProvider, CartUpdatesHandler, CustomPriceProvider {
    /**
     * The shop's only state: a new list replaces it on every update and it is never changed in
     * place; it starts with one CartItem for shoe-1.
     */
    private var cart = listOf(CartItem("shoe-1", 1))

    /**
     * A null session id gets "session-1"; the token is "token-1" whatever the id.
     */
    override suspend fun getSessionData(context: android.content.Context, sessionId: String?) =
        SessionData(sessionId ?: "session-1", "token-1")

    override suspend fun getCart() = cart

    override suspend fun handleCartUpdate(
        cartItems: List<CartItem>, cartActionType: CartActionType, cartActionTrigger: CartActionTrigger,
    ): CartUpdateResult {
        // ADD appends, so adding a product already in the cart gives it a second entry; any other
        // action type replaces the whole cart. Example: adding one item to the one-item cart gives
        // two entries and "2 items".
        cart = if (cartActionType == CartActionType.ADD) cart + cartItems else cartItems
        return CartUpdateResult(true, data = "${cart.size} items")
    }

    /**
     * One price per SKU of each product: a request for shoe-1 with SKUs s-42 and s-43 gives two
     * configs, both with the same text.
     */
    override suspend fun getCustomPrices(requestedProducts: List<YourPriceProductRequest>) =
        requestedProducts.flatMap { request ->
            request.skuIds.map { YourPriceConfig(request.productId, it, personalizedPriceText = "$9.99 for you") }
        }
}

@RunWith(RobolectricTestRunner::class)
class ChatExample {
    // A few frames' time, for the screen to lay itself out and draw.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun run() {
        // Frames (the loading bar's animation) come only as time is moved on, not on every idle.
        ShadowChoreographer.setPaused(true)
        // use closes the server when the block ends, even when a step throws; it is also closed on
        // purpose near the end to make the page load fail.
        ChatPageServer.start(0).use { server ->
            System.setProperty(ChatFragment.PAGE_URL_SETTING, server.url())
            // ExampleShop fills all four provider roles.
            CommerceAgent.init(ExampleShop, ExampleShop, ExampleShop, ExampleShop)
            val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val agent = CommerceAgent.create(host, CommerceAgentSettings("example-settings"))
            // The collector is started before the chat screen, so it is already listening when the
            // steps below run.
            CoroutineScope(Dispatchers.Main.immediate).launch { agent.events.collect { println("event: $it") } }

            agent.launchChatActivity()
            // Under Robolectric the launch only records the intent with the host;
            // nextStartedActivity takes that intent and buildActivity creates and resumes the chat
            // screen from it.
            val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            idle()
            // single() throws unless the screen holds exactly one fragment.
            val fragment = chat.supportFragmentManager.fragments.single() as ChatFragment
            val page = ChatPagePlayer(fragment.webView!!)
            println("page address: ${page.lastLoadedUrl}")
            println("loading bar shown: ${chat.findViewById<android.view.View>(AppResources.id.statusComposeView)?.isShown}")
            CallsHost.savePng(chat, File("app/target/chat-loading.png"))

            println("page load: HTTP ${page.load()}")
            val bridge = page.bridge(ChatFragment.COMMERCE_AGENT_BRIDGE) as CommerceAgentBridge
            println("page reads its settings: ${bridge.getCommerceAgentSettings()}")
            // Each step idles the main looper before reading the page's last call, so work that
            // the step posted has reached the WebView by then.
            fun pageDoes(what: String, action: () -> Unit) {
                action()
                idle()
                println("$what -> page gets ${page.lastCall()}")
            }
            pageDoes("page posts commerce_agent_loaded") { bridge.postEvent("commerce_agent_loaded", "") }
            pageDoes("host: startNewSession()") { agent.startNewSession() }
            pageDoes("host: cartUpdated(...)") { agent.cartUpdated(listOf(CartItem("shoe-1", 2))) }
            pageDoes("host: setMetaData(...)") { agent.setMetaData(JSONObject().put("page", "home")) }
            pageDoes("page asks for session data") { bridge.requestSessionData("r1", "") }
            pageDoes("page asks for the cart") { bridge.requestCart("r2") }
            pageDoes("page asks for custom prices") {
                bridge.requestCustomPrices("r3", """[{"productId":"shoe-1","skuIds":["s-42"]}]""")
            }
            pageDoes("page updates the cart") {
                bridge.requestCartUpdate("r4", """[{"productId":"hat-2","quantity":1}]""", "add", "agent_action")
            }
            // These two events go straight to the bridge without pageDoes, so no page call is
            // printed for them.
            bridge.postEvent("product_tile_clicked_event", """{"productId":"shoe-1","skuId":"s-42"}""")
            bridge.postEvent("user_input_entered_event", """{"input":"red shoes"}""")
            println("page follows a link; the WebView kept from it: ${page.click("https://shop.test/shoe-1")}")
            idle()

            // With the server gone the next load fails, which brings up the screen's error view
            // that the texts, the PNG and the Dismiss click below look at.
            server.close()
            println("page load with the server gone: ${page.load()}")
            idle()
            println("screen shows: ${ChatPagePlayer.texts(chat.window.decorView)}")
            CallsHost.savePng(chat, File("app/target/chat-error.png"))
            println("person clicks Dismiss: ${ChatPagePlayer.clickText(chat.window.decorView, "Dismiss")}")
            // Idling lets the Dismiss click's effects run before the screen is asked whether it is
            // finishing.
            idle()
            println("chat screen finishing: ${chat.isFinishing}")
        }
    }
}

fun main() {
    // Called before JUnit runs, so it applies to the whole run, the screenshots included.
    CallsHost.preferNativeGraphics()
    // Runs the test through JUnitCore and ends the JVM with 0 on success and 1 on any failure.
    exitProcess(if (JUnitCore().run(ChatExample::class.java).wasSuccessful()) 0 else 1)
}
