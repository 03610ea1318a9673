package com.google.cloud.ai.chat.messenger.commerceagent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the source or trigger of a cart action.
 *
 * Used to differentiate between actions initiated by agent and manual user interactions.
 */
public enum CartActionTrigger {

  /** The action was manually initiated by the user through UI interactions (e.g., clicking buttons). */
  USER_CLICK,

  /** The cart action was triggered automatically by the agent. */
  AGENT_ACTION,

  /** The cart action was triggered for some other purpose not covered above. */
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
