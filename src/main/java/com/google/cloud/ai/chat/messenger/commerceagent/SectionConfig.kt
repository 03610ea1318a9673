/*
 * Holds optional style values for a section as raw strings; every field defaults to null, and
 * Moshi generates its JSON adapter.
 */
package com.google.cloud.ai.chat.messenger.commerceagent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionConfig(
    val margin: String? = null,
    val padding: String? = null,
    val fontSize: String? = null,
    val fontWeight: String? = null,
    val color: String? = null,
    val fontFamily: String? = null,
    val lineHeight: String? = null,
    val textDecoration: String? = null
)
