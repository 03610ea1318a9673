package com.google.cloud.ai.chat.messenger.commerceagent;

/**
 * A section of a YourPriceConfig. No file of the tree gives its fields, so it has none: Moshi
 * reads each section object, skipping its keys, and writes it back as an empty object.
 */
public final class YourPriceSection {
}
