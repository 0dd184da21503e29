// Stand-in for the rd platform's thread helpers.
package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  /** Interrupts [thread] and waits up to [timeoutMs] for it to end. */
  @JvmStatic
  fun gracefullyJoinThread(thread: Thread, timeoutMs: Long = 1000) {
    thread.interrupt()
    thread.join(timeoutMs)
  }
}
