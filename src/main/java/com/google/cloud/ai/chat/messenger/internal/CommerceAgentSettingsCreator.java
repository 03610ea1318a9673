package com.google.cloud.ai.chat.messenger.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.cloud.ai.chat.messenger.FontFace;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

import java.util.ArrayList;

public final class CommerceAgentSettingsCreator implements Parcelable.Creator {

    public CommerceAgentSettingsCreator() {
        super();
    }

    @java.lang.Override()
    public java.lang.Object[] newArray(int size) {
        return new CommerceAgentSettings[size];
    }

    @java.lang.Override()
    public java.lang.Object createFromParcel(Parcel parcel) {
        // Reads must follow the exact order the fields were written; moving any one of them shifts
        // every value read after it.
        String clientId = parcel.readString();
        // The boolean is stored as an int, and any nonzero value reads as true.
        boolean showLabel = parcel.readInt() != 0;
        int fontFaceCount = parcel.readInt();
        ArrayList fontFaces = new ArrayList<>(fontFaceCount);
        // A count of zero gives an empty list; each FontFace reads its own fields from the parcel.
        for (int i = 0; i != fontFaceCount; i++) {
            fontFaces.add(FontFace.CREATOR.createFromParcel(parcel));
        }
        long idleTimeoutMillis = parcel.readLong();
        // Long.MIN_VALUE marks a missing duration.
        cb.a_2 duration;
        if (idleTimeoutMillis == Long.MIN_VALUE) {
            duration = null;
        } else {
            duration = cb.a_2.d(cb.c_2.p(idleTimeoutMillis, cb.d_2.MILLISECONDS));
        }
        long idleTimeout = duration.O();
        ArrayList<String> stringList = parcel.createStringArrayList();
        return new CommerceAgentSettings(clientId, showLabel, fontFaces, idleTimeout, stringList, null);
    }
}
