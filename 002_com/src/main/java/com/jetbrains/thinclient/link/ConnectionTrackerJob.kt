package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.flow.LinkUrl
import com.jetbrains.thinclient.session.ConnectionClosed
import kotlinx.coroutines.flow.StateFlow

/** Keeps the session of a closed connection going while its link may change. */
internal class ConnectionTrackerJob(
  private val outer: LinkConnectionLoop,
  private val urlFlow: StateFlow<LinkUrl>,
  private val result: ConnectionClosed,
) {
  /**
   * The return type is Nothing, so this ends only by an exception or cancellation, never with a
   * value.
   */
  suspend fun invoke(): Nothing = result.initialize(urlFlow, outer.userName)
}
