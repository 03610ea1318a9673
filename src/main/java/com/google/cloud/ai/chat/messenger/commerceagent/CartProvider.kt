package com.google.cloud.ai.chat.messenger.commerceagent

/**
 * Interface for providing the cart items to be used in the commerce agent.
 *
 * Implementers of this interface should provide logic to supply the set of products
 * currently in the user's cart. This may be retrieved from a backend API, local storage,
 * or any other source appropriate for the integration context.
 */
public interface CartProvider {

  /**
   * Suspends and provides the [CartItem] instances representing
   * the current contents of the cart.
   */
  public suspend fun getCart(): List<CartItem>
}
