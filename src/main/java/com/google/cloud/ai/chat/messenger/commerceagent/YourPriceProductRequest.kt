/*
 * Names one product and its SKU ids, with optional string extensions; Moshi generates its adapter.
 */
package com.google.cloud.ai.chat.messenger.commerceagent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YourPriceProductRequest(
  val productId: String,
  val skuIds: List<String>,
  val extensions: Map<String, String>? = null,
)
