package com.intellij.platform.split.connection.A.O.O

import java.util.concurrent.atomic.AtomicLong

/** Wire statistics of one entity: messages and bytes sent and received. */
class A(val rdid: Long) {
  val messages = AtomicLong()
  val bytes = AtomicLong()

  fun record(size: Int) {
    messages.incrementAndGet()
    bytes.addAndGet(size.toLong())
  }
}
