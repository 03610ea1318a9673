/*
 * Waits the loading timeout, then logs it and shows the error screen; loading must cancel this
 * coroutine in time, or the error screen appears.
 */
package com.google.cloud.ai.chat.messenger.internal

import android.util.Log
import kotlinx.coroutines.delay

internal suspend fun ChatFragment.awaitLoadingTimeout() {
    // Settings may override the default loading timeout.
    val timeout = commerceSettings?.loadingTimeout ?: ChatFragment.loadTimeout
    // Cancelling the coroutine during this delay skips the log and the status view.
    delay(timeout)
    Log.e("ChatFragment", "Loading timed out after ${timeout.inWholeMilliseconds} ms.")
    showErrorScreen()
}
