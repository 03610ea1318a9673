package com.google.cloud.ai.chat.messenger.commerceagent

/**
 * Interface for handling cart update events initiated by the agent interaction.
 *
 * Implementers of this interface can define how to respond to changes in the shopping cart,
 * such as when a product is added, updated, or otherwise modified by the user or system.
 *
 * Use cases may include:
 * - Syncing cart state with an external service
 * - Updating UI components
 * - Triggering analytics or logging
 */
public interface CartUpdatesHandler {

  /**
   * Handles a cart update event.
   *
   * @param cartItems The list of updated items in the cart.
   * @param cartActionType Indicates whether the cart was added to or replaced (set).
   * @param cartActionTrigger Indicates whether the action was triggered by agent action or a user click.
   */
  public suspend fun handleCartUpdate(
      cartItems: List<CartItem>,
      cartActionType: CartActionType,
      cartActionTrigger: CartActionTrigger): CartUpdateResult
}
