package com.google.cloud.ai.chat.messenger.commerceagent

/**
 * Interface for retrieving the agent custom prices for a given list of products.
 *
 * Developers can implement this interface to provide custom price data for a set of SKUs
 * (products) used in the app. These prices may be dynamically fetched from a backend or defined
 * locally based on business logic or experimentation.
 */
public interface CustomPriceProvider {

  /**
   * Suspends to retrieve custom prices for the given list of product requests.
   * @param requestedProducts A list of [YourPriceProductRequest] objects specifying product details that may tailor the custom price calculation (e.g., product IDs and SKUs).
   */
  public suspend fun getCustomPrices(requestedProducts: List<YourPriceProductRequest>): List<YourPriceConfig>
}
