package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/** The local end ssh clients reach the forwarded agent through. */
interface SshAgentIpc : Closeable {
  /**
   * close runs only onClose; the two streams are not closed by it.
   */
  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val onClose: () -> Unit) : Closeable {
    override fun close() = onClose()
  }

  /** Where ssh clients find the agent (the value of SSH_AUTH_SOCK). */
  val key: String
  val isOpen: Boolean
  /** The process that asks the agent, as far as the channel tells. */
  val requesterProcessInfo: SshRequesterProcessInfo

  fun open()
  fun accept(): Streams
  fun cleanup()
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}
