package com.google.cloud.ai.chat.messenger.commerceagent;

import coroutines.Continuation;

import java.util.List;

/**
 * Interface for handling cart update events initiated by the agent interaction.
 *
 * <p>Implementers of this interface can define how to respond to changes in the shopping cart,
 * such as when a product is added, updated, or otherwise modified by the user or system.
 *
 * <p>Use cases may include:
 * <ul>
 *   <li>Syncing cart state with an external service</li>
 *   <li>Updating UI components</li>
 *   <li>Triggering analytics or logging</li>
 * </ul>
 */
public interface CartUpdatesHandler {

  /**
   * Handles a cart update event.
   *
   * @param cartItems The list of updated items in the cart.
   * @param cartActionType Indicates whether the cart was added to or replaced (set).
   * @param cartActionTrigger Indicates whether the action was triggered by agent action or a user click.
   */
  public Object handleCartUpdate(
      List<CartItem> cartItems,
      CartActionType cartActionType,
      CartActionTrigger cartActionTrigger,
      Continuation continuation);
}
