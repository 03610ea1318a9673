/*
 * Draws the loading status as a full-screen box with the loading bar centred in it. It calls
 * AgenticLoadingBarKt.AgenticLoadingBar directly, passing the current composer and zero as the
 * changed flags.
 */
@file:JvmName("ChatFragmentContent")

package com.google.cloud.ai.chat.messenger.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The chat's loading status: the loading bar in the middle of the screen. */
@Composable
fun Content() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AgenticLoadingBarKt.AgenticLoadingBar(currentComposer, 0)
    }
}
