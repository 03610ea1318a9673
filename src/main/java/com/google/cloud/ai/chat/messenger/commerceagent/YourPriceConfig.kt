/*
 * Personalized price display settings for one product SKU; productId and skuId are required, other
 * fields default to null.
 */
package com.google.cloud.ai.chat.messenger.commerceagent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YourPriceConfig(
    val productId: String,
    val skuId: String,
    val personalizedPriceText: String? = null,
    val personalizedPriceSuffix: String? = null,
    val sections: List<YourPriceSection>? = null
)
