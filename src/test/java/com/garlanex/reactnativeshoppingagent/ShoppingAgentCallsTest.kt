/*
 * Runs the shopping agent module as JavaScript would, under Robolectric, and checks every call by
 * the text the host prints: resolutions, rejections, events sent to JavaScript and messages posted
 * to the chat page. setUp resets the manager's static state by reflection and starts a token
 * endpoint, and each test then calls start to build the CallsHost before any play. tearDown closes
 * the host, runs the remaining frames and stops the endpoint. Each play returns only the lines
 * printed since the one before, tracked by seen, and calls from the page are played as lines built
 * by page.
 */
package com.garlanex.reactnativeshoppingagent

import android.content.Context
import android.os.Looper
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.facebook.react.CallsHost
import chatpage.ChatPagePlayer
import com.google.cloud.ai.chat.messenger.activities.ChatActivity
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import com.google.cloud.ai.chat.messenger.internal.ChatFragment
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentBridge
import com.google.cloud.ai.chat.messenger.internal.CommerceAgentRegistry
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Modifier
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import tokenendpoint.TokenEndpointServer

/**
 * ReactNativeShoppingAgent as JavaScript calls it, through the host and the packages that
 * MainApplication lists; the chat page's script is played with CallsHost.page, and the token
 * endpoint is the stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingAgentCallsTest {
  /**
   * Everything the host prints piles up here for the whole test; play cuts it up using seen.
   */
  private val printed = ByteArrayOutputStream()
  /**
   * Count of characters of printed already returned by play, so each play yields only the lines
   * new to it.
   */
  private var seen = 0
  private lateinit var endpoint: TokenEndpointServer
  /**
   * Set only by start, which every test must call, since tearDown closes it.
   */
  private lateinit var host: CallsHost

  /**
   * The module name as JavaScript sees it, used both to build lines and to match the host's
   * output.
   */
  private val M = "ReactNativeShoppingAgent"
  /**
   * Builds a configureShoppingAgent line with every required key. url defaults to the running
   * endpoint, and extra is spliced inside the JSON object, so it must begin with a comma, as the
   * sessionId case does.
   */
  private fun configure(url: String = endpoint.url(), extra: String = "") =
    """$M.configureShoppingAgent({"tokenEndpointUrl": "$url", "authorizationToken": "secret-1", "clientId": "app-1", "apiVersion": "2", "storeId": "store-1"$extra})"""
  /**
   * Builds a line that plays a call to method on the page's CommerceAgentBridge, each argument
   * quoted as a JSON string; page("postEvent", "a", "") gives two string arguments, the second
   * empty.
   */
  private fun page(method: String, vararg args: String) =
    "CallsHost.page(\"CommerceAgentBridge\", \"$method\", ${args.joinToString(", ") { JSONObject.quote(it) }})"

  /**
   * Runs before each test, so the manager starts empty before any endpoint or host exists.
   */
  @Before
  fun setUp() {
    freshManager()
    endpoint = TokenEndpointServer.start(0)
  }

  /** Starts the app under the host, with its activity shown or in the background. */
  private fun start(showActivity: Boolean = true) {
    // Autoflush is on and the charset is UTF-8, so printed holds each line as soon as it is
    // printed, and play decodes it with the same charset.
    host = CallsHost(RuntimeEnvironment.getApplication(), PrintStream(printed, true, Charsets.UTF_8), showActivity)
  }

  @After
  fun tearDown() {
    host.close()
    // The chat screens are gone: their last frames run, so that Compose, which keeps the main
    // thread's Choreographer, waits for no frame that the next test would never run.
    idle(100)
    endpoint.close()
  }

  /**
   * Robolectric keeps the app's classes loaded from test to test: the manager (a Kotlin object)
   * starts each test as in a new process, its fields and its session provider's at their start.
   */
  private fun freshManager() {
    // Sets every non-final field to its zero: static fields when target is null, target's instance
    // fields otherwise. Boolean primitives get false and every other field gets null, so this
    // suits classes whose non-final fields are booleans or references.
    fun reset(type: Class<*>, target: Any?) = type.declaredFields
      .filter { Modifier.isStatic(it.modifiers) == (target == null) && !Modifier.isFinal(it.modifiers) }
      .forEach { it.isAccessible = true; it.set(target, if (it.type == Boolean::class.javaPrimitiveType) false else null) }
    reset(ShoppingAgentManager::class.java, null)
    // Read after the reset, so this static field must be final to have survived it; the provider's
    // own instance fields are then cleared in place.
    val provider = ShoppingAgentManager::class.java.getDeclaredField("sessionProvider").apply { isAccessible = true }.get(null)
    reset(provider.javaClass, provider)
  }

  /** Plays the lines; returns what the host printed for them. */
  private fun play(vararg lines: String): List<String> {
    // Every line runs before any output is read back.
    host.run(lines.toList())
    val all = printed.toString(Charsets.UTF_8)
    // Only the text after seen is new, and seen moves to the end. For example, with 40 characters
    // already seen and "a\nb\n" added, the result is [a, b] and seen becomes 44; blank lines are
    // dropped.
    return all.substring(seen).also { seen = all.length }.lines().filter { it.isNotEmpty() }
  }

  /**
   * Moves the main looper's clock forward by millis, running every task due in that time; this is
   * how the 30-second cart timeout is reached without real waiting.
   */
  private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

  /**
   * Needs exactly one resumed ChatActivity holding exactly one fragment, a ChatFragment with its
   * webView set; single() throws otherwise.
   */
  private val webView get() = (chats.single().supportFragmentManager.fragments.single() as ChatFragment).webView!!

  /**
   * Only resumed activities count, so a paused or destroyed chat drops out of this list; the close
   * checks rely on that.
   */
  private val chats get() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<ChatActivity>()

  /** A function call that the page got: {instanceId, functionName, args}. */
  private fun call(line: String) = JSONObject(line.removePrefix("page got window.postMessage(").removeSuffix(", '*');"))

  /**
   * Strips the prefix the host prints before each event sent to JavaScript, leaving the event's
   * JSON.
   */
  private fun event(line: String) = JSONObject(line.removePrefix("event onShoppingAgentEvent "))

  @Test
  fun configureChecksItsKeysAndUrlAndKeepsTheStoredSessionId() {
    start()
    // The app's start has handed the manager's providers to the chat SDK.
    val provider = CommerceAgentRegistry.sessionDataProvider
    // Checked before any configure call: the provider was handed over when the app started under
    // the host.
    assertTrue(provider is ShoppingAgentSessionProvider)
    // Stores a session id under the key built from this endpoint, client app-1 and store-1, so a
    // later configure with the same values finds it; commit writes it synchronously, before any
    // line plays.
    RuntimeEnvironment.getApplication().getSharedPreferences("react_native_shopping_agent_sessions", Context.MODE_PRIVATE)
      .edit().putString("session_id::${endpoint.url()}::app-1::store-1::", "stored-7").commit()
    // A blank clientId counts as missing, and so does an absent URL, then a malformed one is
    // rejected. With nothing configured the session is empty, the first valid configure picks up
    // the stored id, and a sessionId in the options replaces it.
    assertEquals(listOf(
      "$M.configureShoppingAgent rejected SHOPPING_AGENT_NOT_CONFIGURED: clientId is required",
      "$M.configureShoppingAgent rejected SHOPPING_AGENT_INVALID_TOKEN_ENDPOINT: tokenEndpointUrl is required",
      "$M.configureShoppingAgent rejected SHOPPING_AGENT_INVALID_TOKEN_ENDPOINT: tokenEndpointUrl must be a valid URL",
      "$M.getCurrentShoppingAgentSession resolved {}",
      "$M.configureShoppingAgent resolved null",
      "$M.getCurrentShoppingAgentSession resolved {\"sessionId\":\"stored-7\"}",
      "$M.configureShoppingAgent resolved null",
      "$M.getCurrentShoppingAgentSession resolved {\"sessionId\":\"given-1\"}",
    ), play(
      """$M.configureShoppingAgent({"tokenEndpointUrl": "${endpoint.url()}", "authorizationToken": "secret-1", "clientId": " ", "apiVersion": "2"})""",
      """$M.configureShoppingAgent({"authorizationToken": "secret-1", "clientId": "app-1", "apiVersion": "2"})""",
      configure("not a url"),
      "$M.getCurrentShoppingAgentSession()",
      configure(),
      "$M.getCurrentShoppingAgentSession()",
      configure(extra = ""","sessionId": "given-1""""),
      "$M.getCurrentShoppingAgentSession()",
    ))
    // The chat SDK was given the providers once, at the start.
    assertSame(provider, CommerceAgentRegistry.sessionDataProvider)
  }

  @Test
  fun openLaunchesTheChatOnceAndCloseClosesIt() {
    start()
    // Opening before configure and opening without settingsId both reject; the third open launches
    // the chat with its options carried as CommerceAgentSettings.
    assertEquals(listOf(
      "$M.openShoppingAgent rejected SHOPPING_AGENT_NOT_CONFIGURED: configureShoppingAgent must be called before openShoppingAgent",
      "$M.configureShoppingAgent resolved null",
      "$M.openShoppingAgent rejected SHOPPING_AGENT_NOT_CONFIGURED: settingsId is required",
      "$M.openShoppingAgent resolved null",
    ), play(
      """$M.openShoppingAgent({"settingsId": "open"})""",
      configure(),
      """$M.openShoppingAgent({})""",
      """$M.openShoppingAgent({"settingsId": "open", "hideTitleBar": true})""",
    ))
    val chat = chats.single()
    // The one-argument getParcelableExtra is deprecated on newer Android levels; the settings
    // still travel under the commerceAgentSettings key.
    @Suppress("DEPRECATION")
    assertEquals(CommerceAgentSettings("open", hideTitleBar = true), chat.intent.getParcelableExtra<CommerceAgentSettings>("commerceAgentSettings"))
    // A live chat is reused.
    assertEquals(listOf("$M.openShoppingAgent resolved null"), play("""$M.openShoppingAgent({"settingsId": "other"})"""))
    // Still the same single instance: opening with settingsId other started no second chat.
    assertEquals(listOf(chat), chats)
    // The first close finds the chat and resolves true, and the second finds none and resolves
    // false.
    assertEquals(listOf(
      "$M.closeShoppingAgent resolved true",
      "$M.closeShoppingAgent resolved false",
    ), play("$M.closeShoppingAgent()", "$M.closeShoppingAgent()"))
    assertTrue(chat.isDestroyed)
    assertEquals(emptyList<ChatActivity>(), chats)
  }

  @Test
  fun theOpenChatOutlivesARotationAndAReload() {
    start()
    play(configure(), """$M.openShoppingAgent({"settingsId": "kept"})""")
    // The chat is made anew, as on a rotation; Robolectric wants its new window drawn at once.
    ShadowChoreographer.setPaused(false)
    chats.single().recreate()
    idle(50)
    ShadowChoreographer.setPaused(true)
    // It resolves after the recreation, so the manager still reaches the chat.
    assertEquals("$M.startNewShoppingAgentSession resolved null", play("$M.startNewShoppingAgentSession()")[0])
    // React Native reloads: the module is torn down, and the next one sets its emitter.
    val emitter = ShoppingAgentManager.eventEmitter
    // Detaching and then setting the saved emitter back plays out one module going away and the
    // next arriving.
    ShoppingAgentManager.detachEventEmitter()
    ShoppingAgentManager.eventEmitter = emitter
    // A close event from the page reaches JavaScript through the emitter set after the detach.
    assertEquals(listOf("$M.openShoppingAgent resolved null", """event onShoppingAgentEvent {"type":"agentClosed","payload":null}"""),
      play("""$M.openShoppingAgent({"settingsId": "kept"})""", page("postEvent", "commerce_agent_closed", "")))
  }

  @Test
  fun openWithNoActivityShownRejects() {
    // With no activity shown there is nothing to launch the chat from, so configure still resolves
    // but open rejects.
    start(showActivity = false)
    play(configure())
    assertEquals(listOf("$M.openShoppingAgent rejected SHOPPING_AGENT_NOT_INITIALIZED: No activity to open the shopping agent from"),
      play("""$M.openShoppingAgent({"settingsId": "open"})"""))
  }

  @Test
  fun sessionComesFromTheTokenEndpointAndANewSessionStartsAfresh() {
    start()
    play(configure(), """$M.openShoppingAgent({"settingsId": "session"})""")
    // The page asks for session data as request r1; the answer is posted back to the page, and the
    // current session then returns the same pair.
    val first = play(page("requestSessionData", "r1", ""), "$M.getCurrentShoppingAgentSession()")
    assertEquals("""{"sessionId":"session-1","token":"token-1"}""", call(first[0]).getJSONObject("args").getString("resultJson"))
    assertEquals("""$M.getCurrentShoppingAgentSession resolved {"sessionId":"session-1","token":"token-1"}""", first[1])
    // The stored session id goes to the endpoint again, which keeps it and issues a new token.
    assertEquals("""{"sessionId":"session-1","token":"token-2"}""",
      call(play(page("requestSessionData", "r2", ""))[0]).getJSONObject("args").getString("resultJson"))

    // After a new session starts, the page is told startNewSession and the current session is
    // empty until the page asks again, when the endpoint issues session-3 and token-3.
    val fresh = play("$M.startNewShoppingAgentSession()", "$M.getCurrentShoppingAgentSession()", page("requestSessionData", "r3", ""))
    assertEquals("$M.startNewShoppingAgentSession resolved null", fresh[0])
    assertEquals("startNewSession", call(fresh[1]).getString("functionName"))
    assertEquals("$M.getCurrentShoppingAgentSession resolved {}", fresh[2])
    assertEquals("""{"sessionId":"session-3","token":"token-3"}""", call(fresh[3]).getJSONObject("args").getString("resultJson"))

    // Once the chat is closed there is nothing to start a session in, so the call rejects.
    assertEquals(listOf(
      "$M.closeShoppingAgent resolved true",
      "$M.startNewShoppingAgentSession rejected SHOPPING_AGENT_NOT_INITIALIZED: Shopping agent must be opened before starting a new session",
    ), play("$M.closeShoppingAgent()", "$M.startNewShoppingAgentSession()"))
  }

  @Test
  fun cartUpdateFromThePageIsAnsweredByJavaScript() {
    start()
    play(configure(), """$M.openShoppingAgent({"settingsId": "cart"})""")
    // One item asked for by the page, with its own quantity 2 and a metadata quantity of 9;
    // JavaScript hears exactly one event for it.
    val asked = play(page("requestCartUpdate", "r1", """[{"productId":"shoe-1","quantity":2,"metadata":{"size":"42","quantity":9}}]""", "add", "user_click"))
    val request = event(asked.single())
    assertEquals("cartUpdateRequested", request.getString("type"))
    val payload = request.getJSONObject("payload")
    // The page's snake_case trigger user_click reaches JavaScript as userClick.
    assertEquals("add userClick", payload.getString("action") + " " + payload.getString("trigger"))
    val item = payload.getJSONArray("items").getJSONObject(0)
    // Metadata keys are lifted onto the item, so size 42 appears, but the item's own quantity 2
    // wins over the metadata's 9.
    assertEquals(listOf("shoe-1", 2, "42"), listOf(item.get("productId"), item.get("quantity"), item.get("size")))

    // ${'$'} puts a literal $event into the raw string for the host to resolve. The first answer
    // completes r1 and goes to the page; the second, for the same request, and the one for an
    // unknown id both resolve false.
    val answered = play(
      """$M.completeShoppingAgentCartUpdate(${'$'}event.payload.requestId, {"success": true, "data": "{\"cartSize\": 3}"})""",
      """$M.completeShoppingAgentCartUpdate(${'$'}event.payload.requestId, {"success": false})""",
      """$M.completeShoppingAgentCartUpdate("unknown", {"success": true})""")
    assertEquals("$M.completeShoppingAgentCartUpdate resolved true", answered[0])
    val answer = call(answered[1]).getJSONObject("args")
    assertEquals("r1", answer.getString("requestId"))
    // The data string reaches the page exactly as JavaScript gave it, escaped inside resultJson
    // rather than parsed.
    assertEquals("""{"success":true,"data":"{\"cartSize\": 3}"}""", answer.getString("resultJson"))
    assertEquals(List(2) { "$M.completeShoppingAgentCartUpdate resolved false" }, answered.drop(2))
  }

  @Test
  fun cartUpdateThatJavaScriptLeavesUnansweredFailsAfter30Seconds() {
    start()
    // The loaded event is posted first, as the page would send it before asking for a cart update.
    play(configure(), """$M.openShoppingAgent({"settingsId": "timeout"})""", page("postEvent", "commerce_agent_loaded", ""))
    play(page("requestCartUpdate", "r1", """[{"productId":"shoe-1","quantity":1}]""", "set", "agent_action"))
    // Taken once so the same WebView is compared before and after the wait.
    val webView = webView
    val before = shadowOf(webView).lastEvaluatedJavascript
    // At 29.9 seconds nothing new has been evaluated on the page; the next 100 ms reach the
    // 30-second limit.
    idle(29_900)
    assertSame(before, shadowOf(webView).lastEvaluatedJavascript)
    idle(100)
    // Answered late, the request is no longer there; the page has heard of the timeout.
    val late = play("""$M.completeShoppingAgentCartUpdate(${'$'}event.payload.requestId, {"success": true})""")
    assertEquals("$M.completeShoppingAgentCartUpdate resolved false", late[0])
    val answer = call(late[1]).getJSONObject("args")
    assertEquals("r1", answer.getString("requestId"))
    assertEquals("""{"success":false,"error":"Timed out waiting for the React Native cart update handler"}""", answer.getString("resultJson"))
  }

  @Test
  fun pageEventsReachJavaScriptAndClosingFailsTheWaitingCartUpdate() {
    start()
    play(configure(), """$M.openShoppingAgent({"settingsId": "events"})""")
    // Any line mentioning sendAgentLoadedLog is dropped, so the indices below count only the
    // events and the one answer to the page.
    val out = play(
      page("postEvent", "commerce_agent_loaded", ""),
      page("postEvent", "uri_clicked_event", "https://shop.test/shoe-1"),
      page("postEvent", "product_tile_clicked_event", """{"productId":"shoe-1","skuId":"s-42"}"""),
      page("postEvent", "product_tile_clicked_event", """{"productId":"shoe-2"}"""),
      page("postEvent", "user_input_entered_event", """{"input":"red shoes","fileName":"shoe.png"}"""),
      page("requestCartUpdate", "r1", """[{"productId":"shoe-1","quantity":1}]""", "add", "user_click"),
      page("postEvent", "commerce_agent_closed", ""))
      .filter { !it.contains("sendAgentLoadedLog") }
    // Page event names become camelCase types. skuId is passed on only when the page sent one, and
    // the URL's slashes come back escaped as the JSON writer writes them.
    assertEquals(listOf(
      """{"type":"agentLoaded","payload":null}""",
      """{"type":"linkNavigation","payload":{"url":"https:\/\/shop.test\/shoe-1"}}""",
      """{"type":"productTileClicked","payload":{"productId":"shoe-1","skuId":"s-42"}}""",
      """{"type":"productTileClicked","payload":{"productId":"shoe-2"}}""",
      """{"type":"userInputEntered","payload":{"input":"red shoes","fileName":"shoe.png"}}""",
    ), out.take(5).map { it.removePrefix("event onShoppingAgentEvent ") })
    assertEquals("cartUpdateRequested", event(out[5]).getString("type"))
    // The chat closes: the waiting cart update fails, and JavaScript hears of it.
    assertEquals("""{"type":"agentClosed","payload":null}""", out[6].removePrefix("event onShoppingAgentEvent "))
    // The failed answer follows the close event, as the eighth line.
    assertEquals("""{"success":false,"error":"Shopping agent was closed before the cart update completed"}""",
      call(out[7]).getJSONObject("args").getString("resultJson"))
    // A close from the page also takes the chat activity out of the resumed list.
    assertEquals(emptyList<ChatActivity>(), chats)
  }

  @Test
  fun afterTheModuleIsTornDownCartUpdatesFailAtOnce() {
    start()
    play(configure(), """$M.openShoppingAgent({"settingsId": "detached"})""")
    // Kept so the same chat can be rebuilt after the host is closed.
    val intent = chats.single().intent
    host.close()
    // The chat is opened again with no module alive to hear of its cart updates.
    val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
    idle(50)
    (ChatPagePlayer(webView).bridge(ChatFragment.COMMERCE_AGENT_BRIDGE) as CommerceAgentBridge)
      .requestCartUpdate("r1", """[{"productId":"shoe-1","quantity":1}]""", "add", "user_click")
    // The answer reaches the page only as the looper runs, so it is read after this idle.
    idle(50)
    // With no emitter the request fails within the 50 ms idle instead of waiting out the 30-second
    // limit.
    assertEquals("""{"success":false,"error":"React Native event emitter is unavailable for cart updates"}""",
      ChatPagePlayer(webView).lastCall()!!.getJSONObject("args").getString("resultJson"))
    // Nothing printed since the last play mentions an event, so no event reached JavaScript.
    assertFalse(printed.toString(Charsets.UTF_8).substring(seen).contains("event"))
    // The rebuilt chat was made outside the host, so the test takes it through to destroyed
    // itself.
    chat.pause().stop().destroy()
  }
}
