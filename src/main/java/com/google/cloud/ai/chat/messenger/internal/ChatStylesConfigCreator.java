/*
 * Rebuilds ChatStylesConfig objects from a Parcel by reading one string, so the writing side must
 * write exactly one string first.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.cloud.ai.chat.messenger.ChatStylesConfig;

public final class ChatStylesConfigCreator implements Parcelable.Creator {

    public ChatStylesConfigCreator() {
        super();
    }

    @java.lang.Override()
    public java.lang.Object[] newArray(int size) {
        // Every slot in the new array starts as null.
        return new ChatStylesConfig[size];
    }

    @java.lang.Override()
    public java.lang.Object createFromParcel(Parcel parcel) {
        return new ChatStylesConfig(parcel.readString());
    }
}
