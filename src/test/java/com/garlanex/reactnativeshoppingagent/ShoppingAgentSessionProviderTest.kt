/*
 * Tests ShoppingAgentSessionProvider against an in-process JDK HttpServer on loopback. Each call
 * to answer queues one status and body, then asks the provider for session data with the id
 * given-1, returning the SessionData or the exception's code and message as text. The server
 * records every request's lower-cased headers and body, so the configuration's fields can be
 * checked as sent.
 */
package com.garlanex.reactnativeshoppingagent

import com.google.cloud.ai.chat.messenger.commerceagent.SessionData
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session provider's request and its reading of a token endpoint's answers, some of them odd. */
@RunWith(RobolectricTestRunner::class)
class ShoppingAgentSessionProviderTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * Answers are taken first in, first out, one for each request, so exactly one must be queued
   * before each call to the provider.
   */
  private val answers = ArrayDeque<Pair<Int, String>>()
  private val requests = mutableListOf<Pair<Map<String, String>, String>>()
  private lateinit var server: HttpServer
  private val provider = ShoppingAgentSessionProvider()

  @Before
  fun startEndpoint() {
    // Port 0 lets the system pick a free port, read back from server.address for the URL.
    server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/") { exchange ->
      val headers = exchange.requestHeaders.keys.associate { it.lowercase() to exchange.requestHeaders.getFirst(it) }
      synchronized(requests) { requests += headers to String(exchange.requestBody.readAllBytes()) }
      val (status, body) = synchronized(answers) { answers.removeFirst() }
      // The body's string length stands for its byte length, which holds for the ASCII bodies used
      // here.
      exchange.sendResponseHeaders(status, body.length.toLong())
      exchange.responseBody.use { it.write(body.toByteArray()) }
    }
    server.start()
    provider.configure(context, ShoppingAgentConfiguration(
      "http://127.0.0.1:${server.address.port}/token", "bearer abc", "app-1", "store-1", null, null, "2"))
  }

  @After
  fun stopEndpoint() {
    // runCatching, since one test stops the server itself.
    runCatching { server.stop(0) }
  }

  private fun answer(status: Int, body: String): Any {
    synchronized(answers) { answers += status to body }
    return try {
      runBlocking { provider.getSessionData(context, "given-1") }
    } catch (e: ShoppingAgentException) {
      "${e.errorCode}: ${e.message}"
    }
  }

  @Test
  fun requestCarriesTheConfigurationAndNullsInTheAnswerCountAsMissing() {
    // The top-level sessionId and token are null, so the values come from data's sid and jwt
    // instead.
    assertEquals(SessionData("s-1", "t-1"),
      answer(200, """{"sessionId": null, "token": null, "data": {"jwt": "t-1", "sid": "s-1"}}"""))
    val (headers, body) = requests.single()
    assertEquals(listOf("application/json", "bearer abc", "app-1", "2"),
      listOf(headers["content-type"], headers["authorization"], headers["clientid"], headers["x-version-api"]))
    assertTrue(headers["correlationid"]!!.isNotBlank())
    // The body carries storeId from the configuration and the session id passed to getSessionData.
    assertEquals("""{"storeId":"store-1","sessionId":"given-1"}""", JSONObject(body).toString())
    // The provider keeps the last session it read.
    assertEquals(SessionData("s-1", "t-1"), provider.currentSession())
  }

  @Test
  fun failedOrUnreadableAnswersRejectWithTheirCodes() {
    assertEquals("SHOPPING_AGENT_TOKEN_REQUEST_FAILED: Token service returned HTTP 500", answer(500, "{}"))
    assertEquals("SHOPPING_AGENT_INVALID_TOKEN_RESPONSE: Token service returned invalid JSON", answer(200, "not json"))
    assertEquals("SHOPPING_AGENT_INVALID_TOKEN_RESPONSE: Token service payload does not include a valid token",
      answer(200, """{"result": {"token": " "}}"""))
    // With the server stopped the connection fails, and that failure gets its own code whatever
    // answer is queued.
    server.stop(0)
    assertEquals("SHOPPING_AGENT_TOKEN_REQUEST_FAILED: Token request failed", answer(200, "{}"))
  }
}
