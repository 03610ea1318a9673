/*
 * Rebuilds CommerceAgentSettings from a parcel. The fields come in this order: the id, the
 * title-bar flag, a counted list of FontFace, the loading timeout in whole milliseconds and the
 * zero-state prompts. newArray returns an array of nulls of the requested size for the platform to
 * fill.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.os.Parcel
import android.os.Parcelable

import com.google.cloud.ai.chat.messenger.FontFace
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Kotlin, since the settings constructor takes a Duration, which Java source cannot pass.
class CommerceAgentSettingsCreator : Parcelable.Creator<CommerceAgentSettings> {

    override fun newArray(size: Int): Array<CommerceAgentSettings?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): CommerceAgentSettings {
        // Reads must follow the exact order the fields were written; moving any one of them shifts
        // every value read after it.
        val settingsId = parcel.readString()
        // The boolean is stored as an int, and any nonzero value reads as true.
        val hideTitleBar = parcel.readInt() != 0
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        val fontFaceCount = parcel.readInt()
        val fontFaces = ArrayList<FontFace>(fontFaceCount)
        // A count of zero gives an empty list; each FontFace reads its own fields from the parcel.
        for (i in 0 until fontFaceCount) {
            fontFaces.add(FontFace.CREATOR.createFromParcel(parcel))
        }
        val loadingTimeoutMillis = parcel.readLong()
        // Long.MIN_VALUE is what a negative infinite duration writes as its whole milliseconds.
        val duration: Duration?
        if (loadingTimeoutMillis == Long.MIN_VALUE) {
            duration = -Duration.INFINITE
        } else {
            // Example: 30000 read here gives a 30-second loading timeout.
            duration = loadingTimeoutMillis.toDuration(DurationUnit.MILLISECONDS)
        }
        val loadingTimeout = duration!!
        val zeroStatePrompts = parcel.createStringArrayList()
        // A null settings id or a null prompt list in the parcel throws NullPointerException here.
        return CommerceAgentSettings(settingsId!!, hideTitleBar, fontFaces, loadingTimeout, zeroStatePrompts!!)
    }
}
