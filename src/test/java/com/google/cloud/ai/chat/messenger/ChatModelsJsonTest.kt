/*
 * Checks the chat SDK's JSON models through a Moshi built with no added adapters. One test reads
 * each model from JSON that leaves out optional keys and adds an unknown one, writes it back, and
 * needs the result to match a fixed text and to come back unchanged from a second round trip. The
 * other feeds each model JSON with a required key missing or a non-null one set to null, and
 * expects Moshi's exact message naming it.
 */
package com.google.cloud.ai.chat.messenger

import com.google.cloud.ai.chat.messenger.commerceagent.CartItem
import com.google.cloud.ai.chat.messenger.commerceagent.CartUpdateResult
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import com.google.cloud.ai.chat.messenger.commerceagent.SectionConfig
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceConfig
import com.google.cloud.ai.chat.messenger.commerceagent.YourPriceProductRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The models' JSON through a Moshi built as the SDK builds it (an empty builder). */
class ChatModelsJsonTest {
    private val moshi = Moshi.Builder().build()

    /**
     * A typed adapter, so fromJson returns the model itself for the equality checks.
     */
    private fun <T> adapter(type: Class<T>) = moshi.adapter(type)

    @Test
    fun eachModelReadsWithDefaultsAndWritesEveryKey() {
        // Each input leaves out what may be left out and carries a key no model has.
        val cases = listOf(
            ChatInterfaceConfig::class.java to
                ("""{"chatTitle":"Help","extra":{"a":[1]}}""" to """{"chatTitle":"Help"}"""),
            ChatMessengerConfig::class.java to (
                """{"agentId":"a","projectId":"p","languageCode":"en","clientId":"c","sessionId":"s","accessToken":"t","partnerEndUserToken":"u","extra":1}""" to
                """{"agentId":"a","projectId":"p","languageCode":"en","clientId":"c","sessionId":"s","accessToken":"t","partnerEndUserToken":"u","location":"global","maxQueryLength":256,"urlAllowlist":""}"""),
            ChatStylesConfig::class.java to ("""{"extra":[1,{"a":2}]}""" to "{}"),
            ChatUserInputEnteredEvent::class.java to ("""{"input":"hi","extra":null}""" to """{"input":"hi"}"""),
            FontFace::class.java to ("""{"fontFamily":"Inter","fontUrl":"u","extra":1}""" to
                """{"fontFamily":"Inter","fontUrl":"u","fontFormat":""}"""),
            CommerceAgentSettings::class.java to (
                """{"settingsId":"s1","extra":1,"fontFaces":[{"fontFamily":"Inter","fontUrl":"u"}],"loadingTimeoutMs":5000}""" to
                """{"settingsId":"s1","hideTitleBar":false,"fontFaces":[{"fontFamily":"Inter","fontUrl":"u","fontFormat":""}],"loadingTimeoutMs":5000,"zeroStatePrompts":[]}"""),
            CartItem::class.java to ("""{"productId":"p","quantity":2,"extra":1}""" to """{"productId":"p","quantity":2}"""),
            CartUpdateResult::class.java to ("""{"success":true,"extra":1}""" to """{"success":true}"""),
            SectionConfig::class.java to ("""{"color":"#111","extra":1}""" to """{"color":"#111"}"""),
            YourPriceConfig::class.java to ("""{"productId":"p","skuId":"s","sections":[{"text":"x"}],"extra":1}""" to
                """{"productId":"p","skuId":"s","sections":[{}]}"""),
            YourPriceProductRequest::class.java to ("""{"productId":"p","skuIds":["a","b"],"extra":1}""" to
                """{"productId":"p","skuIds":["a","b"]}"""),
            UriClickedEvent::class.java to ("""{"uri":"https://x/y","extra":1}""" to """{"uri":"https://x/y"}"""),
            ProductTileClickedEvent::class.java to ("""{"productId":"p","extra":1}""" to """{"productId":"p"}"""),
        )
        // Each case pairs an input with its expected output. Unknown keys are dropped and defaults
        // are written out, such as location global and maxQueryLength 256 for ChatMessengerConfig.
        // An explicit null for an absent field is left out, and so is the text key inside
        // YourPriceConfig's sections, which SectionConfig does not have.
        for ((type, json) in cases) {
            // Typed as Any so one loop serves every model; each adapter is still found from the
            // model's class.
            val adapter = moshi.adapter<Any>(type)
            val written = adapter.toJson(adapter.fromJson(json.first))
            // The model's simple name is the failure message, so a failing case names its model.
            assertEquals(type.simpleName, json.second, written)
            // Reading the written text and writing it again must give the same text.
            assertEquals(type.simpleName, written, adapter.toJson(adapter.fromJson(written)))
        }
        // cases[5] is the CommerceAgentSettings pair, and its loadingTimeoutMs of 5000 reads back
        // as a 5-second Duration under the property loadingTimeout.
        assertEquals(
            CommerceAgentSettings("s1", fontFaces = listOf(FontFace("Inter", "u")), loadingTimeout = 5.seconds),
            adapter(CommerceAgentSettings::class.java).fromJson(cases[5].second.first))
        // A skuId present in the JSON fills the event's second field.
        assertEquals(ProductTileClickedEvent("p", "k"),
            adapter(ProductTileClickedEvent::class.java).fromJson("""{"productId":"p","skuId":"k"}"""))
    }

    @Test
    fun aRequiredKeyMissingOrNullFailsWithItsName() {
        // Each case gives a model, JSON that breaks one of its rules, and the exact message
        // expected.
        val cases = listOf(
            Triple(ChatMessengerConfig::class.java, """{"projectId":"p"}""", "Required value 'agentId' missing at $"),
            Triple(FontFace::class.java, """{"fontFamily":"Inter"}""", "Required value 'fontUrl' missing at $"),
            Triple(CommerceAgentSettings::class.java, """{"hideTitleBar":true}""", "Required value 'settingsId' missing at $"),
            Triple(CommerceAgentSettings::class.java, """{"settingsId":"s","loadingTimeoutMs":null}""",
                "Non-null value 'loadingTimeout' (JSON name 'loadingTimeoutMs') was null at $.loadingTimeoutMs"),
            Triple(CartItem::class.java, """{"productId":"p"}""", "Required value 'quantity' missing at $"),
            Triple(CartUpdateResult::class.java, "{}", "Required value 'success' missing at $"),
            Triple(YourPriceConfig::class.java, """{"productId":"p"}""", "Required value 'skuId' missing at $"),
            Triple(YourPriceProductRequest::class.java, """{"productId":"p","skuIds":null}""",
                "Non-null value 'skuIds' was null at $.skuIds"),
            Triple(UriClickedEvent::class.java, "{}", "Required value 'uri' missing at $"),
            Triple(ProductTileClickedEvent::class.java, """{"skuId":"k"}""", "Required value 'productId' missing at $"),
        )
        // Messages name the property, add its JSON name when that differs, and end with the JSON
        // path, $ for a missing key and $.loadingTimeoutMs for a null one.
        for ((type, json, message) in cases) {
            val error = assertThrows(JsonDataException::class.java) { adapter(type).fromJson(json) }
            assertEquals(message, error.message)
        }
    }
}
