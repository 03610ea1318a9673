/*
 * Rebuilds FontFace values from a Parcel for Android's Parcelable machinery.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.cloud.ai.chat.messenger.FontFace;

/**
 * Parcelable.Creator of FontFace: reads back the three strings in the order writeToParcel writes
 * them (family, url, format).
 */
public final class FontFaceCreator implements Parcelable.Creator<FontFace> {
    @Override
    public FontFace createFromParcel(Parcel parcel) {
        // Java evaluates arguments left to right, so the three reads fill family, url and format
        // in that order.
        return new FontFace(parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public FontFace[] newArray(int size) {
        return new FontFace[size];
    }
}
