package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Holds the UI thread for the set delay once per period, to simulate a slow UI. */
internal class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  @Volatile
  private var uiDelay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    uiDelay = delay
  }

  fun launchUiDelaysProcessor(): Job = scope.launch {
    while (isActive) {
      val hold = uiDelay
      // Thread.sleep runs on the EDT on purpose: it blocks the UI thread itself, which a
      // suspending delay would not do.
      if (hold.isPositive()) withContext(Dispatchers.EDT) { Thread.sleep(hold.inWholeMilliseconds) }
      // The period starts after the hold ends, so one round lasts the hold plus 500 ms. A change
      // to uiDelay applies from the next round.
      delay(PERIOD)
    }
  }

  private companion object {
    val PERIOD = 500.milliseconds
  }
}

/** A round-trip delay as the delay of one direction. */
internal fun Duration.toTransportDelay(): Duration = this / 2
