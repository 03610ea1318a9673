package com.google.cloud.ai.chat.messenger.commerceagent

import com.squareup.moshi.JsonClass

/**
 * Represents a single line item in a shopping cart.
 *
 * A CartItem is used to communicate the contents of a shopping cart to the [CommerceAgent].
 *
 * @property productId The identifier of the product.
 * @property quantity The number of units of this product in the cart.
 * @property metadata An optional map for storing additional, custom data about the cart item.
 */
@JsonClass(generateAdapter = true)
public data class CartItem(
    public val productId: String,
    public val quantity: Int,
    public val metadata: Map<String, Any>? = null
)
