/*
 * Internal chat event that carries a clicked product's id and optional SKU id, with value equality
 * over both fields.
 */
package com.google.cloud.ai.chat.messenger

import com.google.cloud.ai.chat.messenger.internal.ChatMessengerEvent
import com.squareup.moshi.JsonClass

/**
 * Event for a clicked product tile. Carries the product id and, optionally, the SKU id.
 */
@JsonClass(generateAdapter = true)
internal class ProductTileClickedEvent(
    val productId: String, val skuId: String? = null
) : ChatMessengerEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductTileClickedEvent) return false

        if (this.productId != other.productId) return false
        if (this.skuId != other.skuId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        // A null skuId adds 0, so a product "p" with no SKU hashes to 31 times "p".hashCode().
        result = 31 * result + (skuId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ProductTileClickedEvent(productId=${this.productId}, " + "skuId=${this.skuId})"
}
