package com.intellij.platform.split.connection.impl.channel

import com.intellij.platform.split.connection.impl.channel.frames.Frame
import com.intellij.platform.split.connection.impl.channel.frames.SplitFrame
import com.jetbrains.rd.util.lifetime.Lifetime

/** Frames over a byte channel: read either one by one with [receive] or, after [startDispatch], through listeners. */
internal interface FrameTransport {
  fun send(frame: SplitFrame)

  /**
   * The handler gets the frames that pass filter until classifier ends.
   */
  fun listen(classifier: Lifetime, filter: (SplitFrame) -> Boolean, handler: (SplitFrame) -> Unit)

  /**
   * Errors go to the handler until classifier ends.
   */
  fun listenErrors(classifier: Lifetime, handler: (Throwable) -> Unit)

  fun startDispatch()

  suspend fun receive(): Frame?

  /** Starts reading frames from the channel. */
  fun start()
}
