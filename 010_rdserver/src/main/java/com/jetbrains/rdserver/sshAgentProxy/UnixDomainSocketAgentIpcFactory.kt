package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.file.Files
import java.nio.file.Path

/** The agent as a Unix domain socket in a private temporary folder. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  /**
   * The socket file does not exist yet; bind in open creates it.
   */
  override fun generateKey(): String = Files.createTempDirectory("ssh-agent").resolve("agent.sock").toString()

  override fun create(key: String): SshAgentIpc = object : SshAgentIpc {
    private val path = Path.of(key)
    private var channel: ServerSocketChannel? = null

    override val key: String get() = key
    override val isOpen: Boolean get() = channel?.isOpen == true
    // A Unix socket does not tell the JDK which process is at its other end: the requester is unknown (pid -1).
    override val requesterProcessInfo = SshRequesterProcessInfo(-1, "", "", null)

    override fun open() {
      // Binding fails when the path already exists, so a socket left from an earlier open must be
      // removed by cleanup first.
      channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX).apply { bind(UnixDomainSocketAddress.of(path)) }
    }

    override fun accept(): SshAgentIpc.Streams {
      // Blocks until a client connects, since a new channel is in blocking mode.
      val client = (channel ?: error("the agent socket is not open")).accept()
      return SshAgentIpc.Streams(Channels.newInputStream(client), Channels.newOutputStream(client)) { client.close() }
    }

    override fun close() {
      // Closing keeps the socket file; cleanup deletes it.
      channel?.close()
    }

    override fun cleanup() {
      // Only the socket file is deleted; the folder generateKey made stays.
      Files.deleteIfExists(path)
    }
  }
}
