/*
 * Supplies a session id and token to the commerce agent SDK by posting to a configured token
 * endpoint and caching the reply. configure must run first, because getSessionData fails with
 * SHOPPING_AGENT_NOT_CONFIGURED until a configuration is stored. getSessionData takes a snapshot
 * of state under the lock and then runs the blocking HTTP request on Dispatchers.IO. The request
 * parses a token from several possible JSON shapes, saves the returned session id to
 * SharedPreferences and updates the in-memory fields. Saved ids are keyed by endpoint, client,
 * store and visitor, so different configurations keep separate sessions.
 */
package com.garlanex.reactnativeshoppingagent

import android.content.Context
import android.content.SharedPreferences
import com.google.cloud.ai.chat.messenger.commerceagent.SessionData
import com.google.cloud.ai.chat.messenger.commerceagent.SessionDataProvider
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

internal class ShoppingAgentSessionProvider : SessionDataProvider {
  /**
   * Guards configuration, sessionId and token, while network and preference I/O run outside the
   * lock.
   */
  private val lock = Any()

  private var configuration: ShoppingAgentConfiguration? = null
  private var sessionId: String? = null
  private var token: String? = null

  fun configure(context: Context, configuration: ShoppingAgentConfiguration) {
    // A session id in the configuration takes precedence over the stored one, and token is left as
    // it was.
    val resolvedSessionId = configuration.sessionId ?: loadStoredSessionId(context, configuration)
    synchronized(lock) {
      this.configuration = configuration
      this.sessionId = resolvedSessionId
    }
  }

  fun isConfigured(): Boolean {
    synchronized(lock) {
      return configuration != null
    }
  }

  fun clearSession(context: Context) {
    val currentConfiguration: ShoppingAgentConfiguration?
    synchronized(lock) {
      currentConfiguration = configuration
      // Clears memory under the lock, then removes the stored id for the captured configuration;
      // when nothing is configured, only memory is cleared.
      sessionId = null
      token = null
    }

    currentConfiguration?.let {
      getSessionPreferences(context.applicationContext)
        .edit()
        .remove(sessionPreferencesKey(it))
        .apply()
    }
  }

  fun currentSession(): SessionData {
    synchronized(lock) {
      return SessionData(sessionId = sessionId, token = token)
    }
  }

  override suspend fun getSessionData(
    context: Context,
    sessionId: String?
  ): SessionData {
    val resolvedConfiguration: ShoppingAgentConfiguration
    val resolvedSessionId: String?

    synchronized(lock) {
      // The message block throws by itself, so a missing configuration surfaces as
      // ShoppingAgentException and not as IllegalArgumentException.
      resolvedConfiguration = requireNotNull(configuration) {
        throw ShoppingAgentException(
          "SHOPPING_AGENT_NOT_CONFIGURED",
          "Shopping agent must be configured before opening"
        )
      }
      // A session id passed by the caller wins over the cached one, and when both are null the
      // body leaves out sessionId.
      resolvedSessionId = sessionId ?: this.sessionId
    }

    return withContext(Dispatchers.IO) {
      requestSessionData(
        context = context.applicationContext,
        configuration = resolvedConfiguration,
        sessionId = resolvedSessionId
      )
    }
  }

  private fun requestSessionData(
    context: Context,
    configuration: ShoppingAgentConfiguration,
    sessionId: String?
  ): SessionData {
    try {
      val url = URL(configuration.tokenEndpointUrl)
      val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
      connection.requestMethod = "POST"
      connection.setRequestProperty("content-type", "application/json")
      connection.setRequestProperty("authorization", withBearerPrefix(configuration.authorizationToken))
      connection.setRequestProperty("clientid", configuration.clientId)
      connection.setRequestProperty("x-version-api", configuration.apiVersion)
      // A new correlation id is generated for each request.
      connection.setRequestProperty("correlationid", UUID.randomUUID().toString())
      connection.doOutput = true

      val body = JSONObject().apply {
        configuration.storeId?.let { put("storeId", it) }
        configuration.visitorId?.let { put("visitorId", it) }
        // With only storeId "s1" set and no session id, the body is {"storeId":"s1"}; a blank
        // session id is left out.
        sessionId?.takeIf { it.isNotBlank() }?.let { put("sessionId", it) }
      }.toString()

      val responseCode = try {
        connection.outputStream.use { output ->
          output.write(body.toByteArray(Charsets.UTF_8))
        }
        // Reading responseCode sends the request and waits for the status.
        connection.responseCode
      } catch (error: Exception) {
        // The connection is released when the request cannot be sent or answered.
        connection.disconnect()
        throw error
      }
      val responseBody = try {
        // errorStream may be null, and orEmpty turns that into an empty body.
        val stream = if (responseCode in 200..299) {
          connection.inputStream
        } else {
          connection.errorStream
        }
        stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
      } finally {
        connection.disconnect()
      }

      // The status is checked only after the connection is closed, and the body of an error
      // response is dropped.
      if (responseCode !in 200..299) {
        throw ShoppingAgentException(
          "SHOPPING_AGENT_TOKEN_REQUEST_FAILED",
          "Token service returned HTTP $responseCode"
        )
      }

      val responseJson = try {
        // An empty body, such as one from a null error stream, fails here as invalid JSON.
        JSONObject(responseBody)
      } catch (error: Exception) {
        throw ShoppingAgentException(
          "SHOPPING_AGENT_INVALID_TOKEN_RESPONSE",
          "Token service returned invalid JSON",
          error
        )
      }

      val tokenPayload = parseSessionData(responseJson)
        ?: throw ShoppingAgentException(
          "SHOPPING_AGENT_INVALID_TOKEN_RESPONSE",
          "Token service payload does not include a valid token"
        )

      // A null or blank session id removes the stored entry.
      storeSessionId(context, configuration, tokenPayload.sessionId)

      synchronized(lock) {
        // Both fields are overwritten, so a reply without a session id clears the cached one.
        this.sessionId = tokenPayload.sessionId
        this.token = tokenPayload.token
      }

      return tokenPayload
    } catch (error: ShoppingAgentException) {
      // Rethrown as it is, so its specific code is not replaced by the generic one below.
      throw error
    } catch (error: Exception) {
      // Malformed URLs, I/O failures and a connection that is not HTTP all end up under this one
      // code.
      throw ShoppingAgentException(
        "SHOPPING_AGENT_TOKEN_REQUEST_FAILED",
        "Token request failed",
        error
      )
    }
  }

  private fun withBearerPrefix(token: String): String {
    // The prefix check ignores case, so "bearer abc" stays unchanged and "abc" becomes "Bearer
    // abc".
    return if (token.startsWith("Bearer ", ignoreCase = true)) {
      token
    } else {
      "Bearer $token"
    }
  }

  // Looks for a token or session id at the top level, then inside common wrapper objects.
  private fun parseSessionData(payload: Any?): SessionData? {
    if (payload !is JSONObject) {
      return null
    }

    val directToken = pickFirstNonBlank(
      payload,
      listOf("token", "googleToken", "accessToken", "authToken", "jwt")
    )
    val directSessionId = pickFirstNonBlank(
      payload,
      listOf("sessionId", "sessionID", "session_id", "sid")
    )
    // Either field alone ends the search, so {"sid":"x"} gives session x with a null token.
    if (directToken != null || directSessionId != null) {
      return SessionData(sessionId = directSessionId, token = directToken)
    }

    // Wrappers are searched depth-first in order, so {"result":{"data":{"jwt":"t"}}} yields token
    // t, and a missing key gives null.
    for (key in listOf("data", "payload", "result")) {
      parseSessionData(payload.opt(key))?.let { return it }
    }

    return null
  }

  private fun pickFirstNonBlank(payload: JSONObject, keys: List<String>): String? {
    // Keys are tried in list order, so "token" beats "jwt" when both are present.
    for (key in keys) {
      // A JSON null counts as missing: optString would give the text "null".
      val value = if (payload.isNull(key)) "" else payload.optString(key, "").trim()
      if (value.isNotEmpty()) {
        return value
      }
    }
    return null
  }

  private fun loadStoredSessionId(
    context: Context,
    configuration: ShoppingAgentConfiguration
  ): String? {
    // A blank stored value counts as absent.
    return getSessionPreferences(context.applicationContext)
      .getString(sessionPreferencesKey(configuration), null)
      ?.trim()
      ?.takeIf { it.isNotEmpty() }
  }

  private fun storeSessionId(
    context: Context,
    configuration: ShoppingAgentConfiguration,
    sessionId: String?
  ) {
    val editor = getSessionPreferences(context).edit()
    if (sessionId.isNullOrBlank()) {
      editor.remove(sessionPreferencesKey(configuration))
    } else {
      editor.putString(sessionPreferencesKey(configuration), sessionId)
    }
    editor.apply()
  }

  private fun getSessionPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
  }

  private fun sessionPreferencesKey(configuration: ShoppingAgentConfiguration): String {
    // With client "c1", store "s1" and no visitor, the key is "session_id::<endpoint>::c1::s1::".
    return listOf(
      "session_id",
      configuration.tokenEndpointUrl,
      configuration.clientId,
      configuration.storeId.orEmpty(),
      configuration.visitorId.orEmpty()
    ).joinToString("::")
  }

  companion object {
    private const val SESSION_PREFERENCES_NAME = "react_native_shopping_agent_sessions"
  }
}
