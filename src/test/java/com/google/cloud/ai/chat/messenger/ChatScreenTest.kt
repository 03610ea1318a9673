/*
 * The chat activity and the embeddable chat fragment run under Robolectric against a local page
 * server. The tests check the loading and error screens, both bridge directions, provider-backed
 * requests, timeouts and the camera file chooser. setUp starts the server, points the fragment at
 * it through a system property, registers one object as every commerce provider and shows a host
 * activity. tearDown undoes these steps in reverse. Each test creates an agent whose events are
 * gathered into a list, builds the chat from the host's next started intent, and advances the
 * paused main looper with idle so posted work and timeouts run. ChatPagePlayer reads the WebView's
 * loads, calls and on-screen texts and invokes its bridges.
 */
package com.google.cloud.ai.chat.messenger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import app.MainActivity
import chatpage.ChatPagePlayer
import chatpage.ChatPageServer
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
import com.google.cloud.ai.chat.messenger.internal.ChatMessengerBridge
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentBridge
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** The chat screen run from a host, with the page played through its JavaScript interfaces. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private lateinit var server: ChatPageServer
    private lateinit var host: MainActivity
    /**
     * Every event the current agent emits, in order, appended on the main thread by the collector
     * started in agent().
     */
    private val events = mutableListOf<Any?>()
    /**
     * The collection job of the most recent agent, cancelled in tearDown.
     */
    private var collector: Job? = null
    /**
     * Every controller shown, so tearDown can pause, stop and destroy them newest first.
     */
    private val shown = mutableListOf<ActivityController<out Activity>>()
    /**
     * When false, getSessionData suspends until cancelled, so a test can run into the session
     * timeout.
     */
    private var sessionAnswers = true
    /**
     * What getCart answers; its single item shows up in the r2 answer's resultJson.
     */
    private var cart = listOf(CartItem("shoe-1", 1))
    /**
     * One line per handleCartUpdate call, as type, trigger and items, for the test to compare.
     */
    private val cartUpdates = mutableListOf<String>()

    /**
     * One object fills all four provider roles, so CommerceAgent.init can register it for each.
     * init(shop) with a single argument leaves the cart, update and price roles empty, as the bare
     * agent's failed cart request shows.
     */
    private val shop = object : SessionDataProvider, CartProvider, CartUpdatesHandler, CustomPriceProvider {
        override suspend fun getSessionData(context: Context, sessionId: String?): SessionData {
            if (!sessionAnswers) awaitCancellation()
            // A null sessionId is answered as a fresh "new-session" with the same token.
            return SessionData(sessionId ?: "new-session", "token-1")
        }

        override suspend fun getCart() = cart

        override suspend fun handleCartUpdate(
            cartItems: List<CartItem>, cartActionType: CartActionType, cartActionTrigger: CartActionTrigger,
        ): CartUpdateResult {
            cartUpdates += "$cartActionType $cartActionTrigger $cartItems"
            return CartUpdateResult(true, data = "ok")
        }

        override suspend fun getCustomPrices(requestedProducts: List<YourPriceProductRequest>) =
            requestedProducts.map { YourPriceConfig(it.productId, it.skuIds.first(), "9.99") }
    }

    @Before
    fun setUp() {
        // Pauses Robolectric's Choreographer so frames follow the main looper's clock, which only
        // idle moves.
        ShadowChoreographer.setPaused(true)
        // Port 0 lets the server take any free port; url() reports the one in use.
        server = ChatPageServer.start(0)
        // The fragment reads its page address from this property, so every chat in these tests
        // loads the local server.
        System.setProperty(ChatFragment.PAGE_URL_SETTING, server.url())
        // The same object in every role; tests that need a role to be missing call init again with
        // fewer.
        CommerceAgent.init(shop, shop, shop, shop)
        // Shown first, because agents are created on the host and launched chats are read from its
        // started intents.
        host = show(Robolectric.buildActivity(MainActivity::class.java))
    }

    @After
    fun tearDown() {
        // The screens go, and with them the loading bar's animation: Compose keeps the main thread's
        // Choreographer, which must not be left waiting for a frame that the next test never runs.
        shown.reversed().forEach { it.pause().stop().destroy() }
        // Lets destroy callbacks and any last frames posted to the main looper run before the
        // collector and server go.
        idle(100)
        collector?.cancel()
        server.close()
        // Cleared after the server closes, so a closed server's address is not left for the next
        // test.
        System.clearProperty(ChatFragment.PAGE_URL_SETTING)
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible; recording
     * the controller is what lets tearDown destroy it.
     */
    private fun <T : Activity> show(controller: ActivityController<T>): T = controller.setup().get().also { shown += controller }

    /**
     * Moves the paused main looper's clock forward, running everything posted up to that time. The
     * 50 ms default is used after each action.
     */
    private fun idle(millis: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun agent(settingsId: String): CommerceAgent {
        val agent = CommerceAgent.create(host, CommerceAgentSettings(settingsId))
        // Dispatchers.Main.immediate starts collecting at once on the test thread, so events
        // emitted after this line are not missed.
        collector = CoroutineScope(Dispatchers.Main.immediate).launch { agent.events.collect { events += it } }
        return agent
    }

    private fun launch(agent: CommerceAgent): ChatActivity {
        // Only records an Intent on the host, because Robolectric does not start it; the chat is
        // then built from that recorded Intent.
        agent.launchChatActivity()
        val chat = show(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity))
        // Lets the fragment begin loading the page before the test inspects it.
        idle()
        return chat
    }

    /**
     * Each chat activity holds exactly one fragment; single() fails the test otherwise.
     */
    private val Activity.fragment get() = (this as ChatActivity).supportFragmentManager.fragments.single() as ChatFragment
    /**
     * The page's side of the fragment's WebView: what it loaded and called, and the JavaScript
     * interfaces registered under each bridge name.
     */
    private val Activity.page get() = ChatPagePlayer(fragment.webView!!)
    private val Activity.bridge get() = page.bridge(ChatFragment.COMMERCE_AGENT_BRIDGE) as CommerceAgentBridge
    private val Activity.texts get() = ChatPagePlayer.texts(window.decorView)
    /**
     * isShown is true only when the status view and all its ancestors are visible.
     */
    private val Activity.statusShown get() = findViewById<View>(AppResources.id.statusComposeView)!!.isShown

    @Test
    fun launchedAgentLoadsThePageWithLoadingBarAndErrorScreenTriesAgainAndDismisses() {
        val chat = launch(agent("launch"))
        val page = chat.page
        assertEquals(server.url(), page.lastLoadedUrl)
        // The loading bar is up before the page reports itself loaded, and nothing else is drawn
        // yet, so texts is empty.
        assertTrue(chat.statusShown)
        assertEquals(emptyList<String>(), chat.texts)

        // A main-frame HTTP error shows the error screen; Try again reloads and shows the loading bar.
        System.setProperty(ChatFragment.PAGE_URL_SETTING, server.url() + "missing")
        chat.fragment.webView!!.loadUrl(server.url() + "missing")
        // load() answers the server's HTTP status, here 404 for a path the server does not serve.
        assertEquals(404, page.load())
        idle()
        assertEquals(listOf("Something went wrong", "Try again", "Dismiss"), chat.texts)
        assertTrue(ChatPagePlayer.clickText(chat.window.decorView, "Try again"))
        idle()
        // Counted by the WebView's shadow: one click of Try again gives exactly one reload, not a
        // fresh loadUrl.
        assertEquals(1, shadowOf(chat.fragment.webView).reloadInvocations)
        assertEquals(emptyList<String>(), chat.texts)

        // Nothing loaded within the settings' 30 s: the error screen again; Dismiss closes the chat.
        idle(30_000)
        assertEquals(listOf("Something went wrong", "Try again", "Dismiss"), chat.texts)
        assertTrue(ChatPagePlayer.clickText(chat.window.decorView, "Dismiss"))
        idle()
        // Only the closed event reaches the host; neither the error screens nor the reload emit
        // anything.
        assertEquals(listOf<Any>(CommerceAgentClosedEvent.INSTANCE), events)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun unreachablePageShowsTheErrorScreenAndLoadedPageHidesTheStatus() {
        val chat = launch(agent("unreachable"))
        server.close()
        // The closed server gives no response, load() reports -1, and the error screen follows
        // without waiting for the timeout.
        assertEquals(-1, chat.page.load())
        idle()
        assertEquals(listOf("Something went wrong", "Try again", "Dismiss"), chat.texts)

        // A loaded event clears the status even over the error screen, and the fragment answers it
        // with a sendAgentLoadedLog call to the page.
        chat.bridge.postEvent("commerce_agent_loaded", "")
        idle()
        assertFalse(chat.statusShown)
        assertEquals("sendAgentLoadedLog", chat.page.lastCall()!!.getString("functionName"))
        // The loading timeout is over once the page has loaded.
        idle(31_000)
        assertFalse(chat.statusShown)
    }

    @Test
    fun createdFragmentRunsEmbeddedInTheHostsActivity() {
        val agent = agent("embedded")
        // generateViewId gives the transaction a container id that the host's own layout does not
        // use.
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(container)
        // commitNow attaches the fragment synchronously, so it is the host's only fragment once
        // the looper has idled.
        host.supportFragmentManager.beginTransaction().add(container.id, agent.createChatFragment()).commitNow()
        idle()
        val fragment = host.supportFragmentManager.fragments.single() as ChatFragment
        val page = ChatPagePlayer(fragment.webView!!)
        assertEquals(server.url(), page.lastLoadedUrl)
        // The settings JSON is what the page reads through the bridge. With only an id given to
        // CommerceAgentSettings, the timeout comes out as 30 000 ms.
        val settings = JSONObject((page.bridge(ChatFragment.COMMERCE_AGENT_BRIDGE) as CommerceAgentBridge).getCommerceAgentSettings())
        assertEquals("embedded", settings.getString("settingsId"))
        assertEquals(30_000, settings.getLong("loadingTimeoutMs"))
    }

    @Test
    fun messengerModeHandsItsThreeConfigsToThePageAsJson() {
        // chatType selects messenger mode, and each config travels as a Parcelable under its own
        // extra key.
        val intent = Intent(host, ChatActivity::class.java)
            .putExtra("chatType", "CHAT_MESSENGER")
            .putExtra("messengerConfig", ChatMessengerConfig("agent-1", "project-1", "en", "client-1", "session-1", "access-1", "user-1"))
            .putExtra("chatConfig", ChatInterfaceConfig(chatTitle = "Help"))
            .putExtra("cssConfig", ChatStylesConfig("Roboto"))
        val chat = show(Robolectric.buildActivity(ChatActivity::class.java, intent))
        idle()
        val page = chat.page
        // Messenger mode registers only its own bridge, so the commerce bridge is absent.
        assertNull(page.bridge(ChatFragment.COMMERCE_AGENT_BRIDGE))
        val bridge = page.bridge(ChatFragment.CHAT_MESSENGER_BRIDGE) as ChatMessengerBridge
        val config = JSONObject(bridge.chatMessengerConfig)
        assertEquals("agent-1", config.getString("agentId"))
        // location was never passed, so "global" is the config's default value, written into the
        // JSON.
        assertEquals("global", config.getString("location"))
        assertEquals("Help", JSONObject(bridge.chatInterfaceConfig).getString("chatTitle"))
        assertEquals("Roboto", JSONObject(bridge.chatStylesConfig).getString("fontFamily"))
        // In messenger mode the status view stays hidden.
        assertFalse(chat.statusShown)
    }

    @Test
    fun chatActivityWithoutCommerceSettingsClosesWithoutCrashing() {
        // COMMERCE_AGENT with no settings extra: the activity must finish and add no fragment
        // instead of throwing.
        val intent = Intent(host, ChatActivity::class.java).putExtra("chatType", "COMMERCE_AGENT")
        val chat = show(Robolectric.buildActivity(ChatActivity::class.java, intent))
        assertTrue(chat.isFinishing)
        assertTrue(chat.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun hostCommandsReachThePageAsFunctionCalls() {
        val agent = agent("commands")
        val chat = launch(agent)
        val page = chat.page
        // Every call to the page must carry the same instanceId the fragment received in its
        // arguments.
        fun call(): JSONObject = page.lastCall()!!.also { assertEquals(chat.fragment.requireArguments().getString("instanceId"), it.getString("instanceId")) }
        agent.startNewSession()
        idle()
        assertEquals("startNewSession", call().getString("functionName"))
        agent.cartUpdated(listOf(CartItem("shoe-1", 2, mapOf("size" to "42"))))
        idle()
        assertEquals("cartUpdated", call().getString("functionName"))
        // The metadata map is written as a nested JSON object, after productId and quantity.
        assertEquals("""[{"productId":"shoe-1","quantity":2,"metadata":{"size":"42"}}]""", call().getJSONArray("args").toString())
        agent.setMetaData(JSONObject().put("page", "home"))
        idle()
        assertEquals("setMetaData", call().getString("functionName"))
        // setMetaData passes its JSONObject through as args, read back here as an object rather
        // than a string.
        assertEquals("home", call().getJSONObject("args").getString("page"))
    }

    @Test
    fun pageEventsReachTheHostAndLinksAreRefused() {
        val chat = launch(agent("events"))
        val bridge = chat.bridge
        bridge.postEvent("commerce_agent_loaded", "")
        // The link is not followed; click() reports true, and the host receives a UriClickedEvent
        // with the address instead.
        assertTrue(chat.page.click("https://shop.test/shoe-1"))
        bridge.postEvent("product_tile_clicked_event", """{"productId":"shoe-1"}""")
        bridge.postEvent("user_input_entered_event", """{"input":"red shoes","fileName":"shoe.png"}""")
        // A malformed payload and an unknown event name produce no event, so seven posts and a
        // click yield the five events below.
        bridge.postEvent("product_tile_clicked_event", "not json")
        bridge.postEvent("unknown_event", "")
        // The closed event also finishes the activity.
        bridge.postEvent("commerce_agent_closed", "")
        idle()
        assertEquals(listOf(
            CommerceAgentLoadedEvent.INSTANCE,
            UriClickedEvent("https://shop.test/shoe-1"),
            ProductTileClickedEvent("shoe-1"),
            ChatUserInputEnteredEvent("red shoes", "shoe.png"),
            CommerceAgentClosedEvent.INSTANCE), events)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun pageRequestsAreAnsweredThroughTheHostsProviders() {
        val chat = launch(agent("requests"))
        val bridge = chat.bridge
        val page = chat.page
        fun answer(): JSONObject = page.lastCall()!!.getJSONObject("args")
        // The page's empty session id reaches getSessionData as null, so the answer is a new
        // session.
        bridge.requestSessionData("r1", "")
        idle()
        assertEquals("resolveSessionDataPromise", page.lastCall()!!.getString("functionName"))
        // resultJson is the SessionData serialised as a JSON string inside args, not a nested
        // object.
        assertEquals("""{"sessionId":"new-session","token":"token-1"}""", answer().getString("resultJson"))
        bridge.requestCart("r2")
        idle()
        assertEquals("resolvePromise", page.lastCall()!!.getString("functionName"))
        // Answers come back as calls to the page, so requestId ties each one to its request.
        assertEquals("r2", answer().getString("requestId"))
        // The provider's item has null metadata, and the key is left out of the JSON rather than
        // written as null.
        assertEquals("""[{"productId":"shoe-1","quantity":1}]""", answer().getString("resultJson"))
        bridge.requestCustomPrices("r3", """[{"productId":"shoe-1","skuIds":["s-42"]}]""")
        idle()
        assertEquals("""[{"productId":"shoe-1","skuId":"s-42","personalizedPriceText":"9.99"}]""", answer().getString("resultJson"))
        // "set" arrives as SET, and the unknown trigger "nonsense" becomes OTHERS instead of
        // failing the request.
        bridge.requestCartUpdate("r4", """[{"productId":"hat-2","quantity":1}]""", "set", "nonsense")
        idle()
        assertEquals("resolveCartUpdatePromise", page.lastCall()!!.getString("functionName"))
        assertEquals(listOf("SET OTHERS [CartItem(productId=hat-2, quantity=1, metadata=null)]"), cartUpdates)
        assertTrue(answer().getBoolean("success"))

        // Without the optional providers the page hears of the failure.
        CommerceAgent.init(shop)
        val bare = launch(agent("bare"))
        bare.bridge.requestCart("r5")
        idle()
        // success is false and resultJson carries the error message, so the page's promise is
        // settled rather than left waiting.
        assertFalse(bare.page.lastCall()!!.getJSONObject("args").getBoolean("success"))
        assertEquals("""{"error":"CartProvider is not registered"}""", bare.page.lastCall()!!.getJSONObject("args").getString("resultJson"))
    }

    @Test
    fun sessionDataThatNeverComesTimesOutWithAToastAndCloses() {
        sessionAnswers = false
        val chat = launch(agent("timeout"))
        chat.bridge.postEvent("commerce_agent_loaded", "")
        chat.bridge.requestSessionData("r1", "s-1")
        // The timeout falls between 119 s and 121 s. At 119 s the chat is still open; two seconds
        // later it has answered with a failure, shown a toast and finished.
        idle(119_000)
        assertFalse(chat.isFinishing)
        idle(2_000)
        val answer = chat.page.lastCall()!!
        assertEquals("resolveSessionDataPromise", answer.getString("functionName"))
        assertFalse(answer.getJSONObject("args").getBoolean("success"))
        assertEquals(chat.getString(AppResources.string.session_login_timeout), ShadowToast.getTextOfLatestToast())
        assertTrue(chat.isFinishing)
    }

    @Test
    fun fileChooserOffersTheCameraThroughTheFileProviderAndAnswersWithItsPhoto() {
        val chat = launch(agent("files"))
        val fragment = chat.fragment
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            // A single-file image request, so the fragment's chooser can add a camera option
            // beside the picker.
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*", " ")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val client = shadowOf(fragment.webView).webChromeClient
        // Returning true means the fragment keeps the callback and answers it later; chosen is set
        // only when it does.
        assertTrue(client.onShowFileChooser(fragment.webView, ValueCallback { chosen = it }, params))

        val started = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        assertEquals(chat.getString(AppResources.string.select_source), started.intent.getStringExtra(Intent.EXTRA_TITLE))
        // The camera capture intent is the chooser's only initial intent, offered beside the
        // picker intent.
        @Suppress("DEPRECATION")
        val camera = started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        // The photo goes to a fixed cache file, served through the app's FileProvider so the
        // camera app can write to it.
        assertEquals("content://app.main.fileprovider/cache/captured_image.jpg", photo.toString())

        // A null result Intent with RESULT_OK means the camera wrote its photo, so the fragment
        // answers with the URI it prepared.
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf(photo), chosen?.toList())
        // The callback is cleared once answered so it cannot be invoked twice, while
        // cameraImageUri stays set.
        assertNull(fragment.filePathCallback)
        assertNotNull(fragment.cameraImageUri)
    }
}
