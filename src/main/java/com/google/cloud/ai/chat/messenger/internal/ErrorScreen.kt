/*
 * Draws a full-screen error view with a message, a filled button and a text button, stacked in a
 * centred column. The screen keeps no state of its own: both buttons hand control straight back to
 * the caller through the two lambdas, and the caller decides what reloading or closing means.
 */
package com.google.cloud.ai.chat.messenger.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.cloud.ai.chat.messenger.AppResources

/** The chat's error screen: what went wrong, Try again ([onReload]) and Dismiss ([onClose]). */
@Composable
fun ErrorScreen(onReload: () -> Unit, onClose: () -> Unit) {
    // fillMaxSize comes before background and padding, so the white fills the whole screen and the
    // 24 dp only insets the content; spacedBy with CenterVertically puts 16 dp between children
    // and centres the group vertically.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(AppResources.string.something_went_wrong), color = Color(0xFF202124))
        // The button's label is ErrorScreenLambda (Try again).
        Button(onClick = onReload) { ErrorScreenLambda.INSTANCE.invoke(this, currentComposer, 0) }
        // Dismiss is a TextButton, drawn without a filled container, so it sits below the filled
        // Try again button with less weight.
        TextButton(onClick = onClose) { Text(stringResource(AppResources.string.dismiss)) }
    }
}
