// Stand-in for the IDE platform's threading checks.
package com.intellij.util.concurrency

import java.awt.EventQueue

object ThreadingAssertions {
  @JvmStatic
  fun assertEventDispatchThread() = check(EventQueue.isDispatchThread()) { "not on the event dispatch thread" }
}
