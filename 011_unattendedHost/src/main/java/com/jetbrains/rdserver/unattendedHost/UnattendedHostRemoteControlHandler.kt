package com.jetbrains.rdserver.unattendedHost

import java.util.concurrent.atomic.AtomicInteger

/** Flags of a backend that another program controls: non-zero when that program runs the start-up and the set-up itself. */
object UnattendedHostRemoteControlHandler {
  /**
   * Atomic, so a flag set on one thread is seen on the others.
   */
  val control = AtomicInteger()
  val setup = AtomicInteger()

  fun controlFlag(): Int = control.get()

  fun setupFlag(): Int = setup.get()
}
