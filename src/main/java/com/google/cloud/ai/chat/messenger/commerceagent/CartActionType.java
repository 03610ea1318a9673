package com.google.cloud.ai.chat.messenger.commerceagent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the type of cart action performed.
 *
 * Used when notifying the client about updates to the shopping cart.
 */
public enum CartActionType {

  /** Indicates that items were added to the cart. */
  ADD,

  /** Indicates that the cart was explicitly set. */
  SET,

  /** Represents any other type of cart action that does not fall into the above categories. */
  OTHERS;

  /**
   * Built once from values(), so every getEntries call returns this same instance, in declaration
   * order.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  /**
   * Returns the shared entries field itself; no new list is made per call.
   */
  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
