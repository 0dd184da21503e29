package com.intellij.platform.split.connection.widget

/**
 * Byte counts are floored to whole kilobytes: 1536 bytes shows as 1 KB, 1023 as 0 KB.
 */
object WireStatsPresentationUtil {
  /** One line per wire: its name and the kilobytes sent and received. */
  fun getWireStatsPresentableText(wires: List<WireStats>): String =
    wires.joinToString("\n") { "${it.name}: ${it.sentBytes / 1024} KB out, ${it.receivedBytes / 1024} KB in" }
}
