// Stand-in for the IDE platform's SSH service: the local agent is reached through the SSH_AUTH_SOCK unix socket.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

/** Talks to an SSH agent over its unix socket: each query writes the request and reads one length-prefixed reply. */
class UnixSocketAgentConnector(private val socketPath: Path) : Connector {
  override fun getName(): String = "unix-socket-agent"

  override fun isAvailable(): Boolean = Files.exists(socketPath)

  override fun query(buffer: Buffer) {
    try {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(socketPath))
        channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
        buffer.rewind()
        readFully(channel, buffer.buffer, 4)
        val length = buffer.int
        buffer.rewind()
        if (buffer.buffer.size < length) buffer.buffer = ByteArray(length)
        readFully(channel, buffer.buffer, length)
      }
    }
    catch (e: Exception) {
      throw AgentProxyException(e.toString())
    }
  }

  private fun readFully(channel: SocketChannel, target: ByteArray, length: Int) {
    val bytes = ByteBuffer.wrap(target, 0, length)
    while (bytes.hasRemaining()) if (channel.read(bytes) < 0) throw java.io.EOFException("Agent closed the socket")
  }
}

class SshConnectionService {
  /** A connector to the local agent with a text that tells which one, or null when no agent socket is known. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK") ?: return@Supplier null
    UnixSocketAgentConnector(Path.of(socket)) to "SSH_AUTH_SOCK=$socket"
  }

  companion object {
    private val instance = SshConnectionService()
    @JvmStatic fun getInstance(): SshConnectionService = instance
  }
}
