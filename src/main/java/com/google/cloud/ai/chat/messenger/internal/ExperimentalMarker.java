/*
 * Marker annotation with no members, kept at runtime for reflection.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExperimentalMarker {
}
