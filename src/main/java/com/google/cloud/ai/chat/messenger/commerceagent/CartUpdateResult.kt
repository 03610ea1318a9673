package com.google.cloud.ai.chat.messenger.commerceagent

import com.squareup.moshi.JsonClass

/**
 * The result of a cart update operation.
 *
 * @property success A boolean indicating if the operation was successful.
 * @property error An optional error message.
 * @property data An optional JSON string with the resulting data.
 */
@JsonClass(generateAdapter = true)
public data class CartUpdateResult(
    public val success: Boolean,
    public val error: String? = null,
    public val data: String? = null
)
