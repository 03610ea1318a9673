/*
 * Chat event carrying a JSON array of cart data, which ChatEventCollector forwards unchanged as
 * the arguments of a cartUpdated call.
 */
package com.google.cloud.ai.chat.messenger.internal;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public final class CartUpdatedArgs implements ChatEvent {
  public final JSONArray data;

  public CartUpdatedArgs(JSONArray data) {
    // A null array is rejected here, so equals, hashCode and toString can use data without null
    // checks.
    Intrinsics.checkNotNullParameter(data, "data");
    this.data = data;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof CartUpdatedArgs)) return false;
    CartUpdatedArgs cartUpdatedArgs = (CartUpdatedArgs) object;
    if (!Intrinsics.areEqual(data, cartUpdatedArgs.data)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return data.hashCode();
  }

  @Override
  public final String toString() {
    return "CartUpdatedArgs(data=" + data + ")";
  }
}
