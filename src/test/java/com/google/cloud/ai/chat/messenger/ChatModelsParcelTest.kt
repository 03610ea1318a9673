/*
 * Each configuration model is written into a Parcel and read back, and the copy must equal the
 * original, as it would after travelling in an Intent's extras. roundTrip runs one write, rewind
 * and read cycle on a pooled Parcel. The single test feeds it a list that covers defaults, nested
 * FontFace lists, a fractional timeout and a negative infinite Duration.
 */
package com.google.cloud.ai.chat.messenger

import android.os.Parcel
import android.os.Parcelable
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Parcelable models through a Parcel, as an Intent's extras carry them. */
@RunWith(RobolectricTestRunner::class)
class ChatModelsParcelTest {
    private fun roundTrip(value: Parcelable): Any? {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            // Rewinds to the start, since writing leaves the position after the data and a read
            // from there would not see it.
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            return parcel.readParcelable(javaClass.classLoader)
        } finally {
            // Returns the Parcel to the pool on every path, including a failed read.
            parcel.recycle()
        }
    }

    @Test
    fun parcelableModelsComeBackEqual() {
        // The last entry checks that an infinite negative Duration comes back unchanged, not only
        // a finite one such as 45 500 ms.
        val models = listOf(
            ChatInterfaceConfig(chatTitle = "Help", placeholderText = "Ask"),
            ChatMessengerConfig("a", "p", "en", "c", "s", "t", "u", maxQueryLength = 100),
            ChatStylesConfig("Inter"),
            FontFace("Inter", "https://f/inter.woff2", "woff2"),
            CommerceAgentSettings("s1", hideTitleBar = true,
                fontFaces = listOf(FontFace("Inter", "u"), FontFace("Mono", "v", "ttf")),
                loadingTimeout = 45_500.milliseconds, zeroStatePrompts = listOf("Hi", "Deals")),
            CommerceAgentSettings("s2", loadingTimeout = -Duration.INFINITE),
        )
        for (model in models) {
            assertEquals(model, roundTrip(model))
        }
    }
}
