package com.jetbrains.thinclient.flow.protocol

import com.intellij.platform.split.connection.v.X
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress
import java.net.URI
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The client's link to its host: one socket connection at a time, closed when its lifetime ends. */
class ProtocolServices {
  /**
   * Volatile so that hasConnection and connection see the latest endpoint from any thread.
   */
  @Volatile
  private var current: X? = null

  /**
   * False before the first connect and after the endpoint is marked not connected.
   */
  val hasConnection: Boolean get() = current?.v() == true

  val connection: X get() = current ?: error("Not connected")

  /** Connects to the host of [uri]; [onLost] is called when the connection to the host is lost. */
  suspend fun connect(lifetime: Lifetime, uri: URI, onLost: () -> Unit) {
    // URI.port is -1 when absent, so a link without a port fails here with
    // IllegalArgumentException.
    require(uri.host != null && uri.port > 0) { "No host and port in $uri" }
    // The blocking open runs on the IO dispatcher. If the host cannot be reached it throws before
    // any state is changed.
    val channel = withContext(Dispatchers.IO) { SocketChannel.open(InetSocketAddress(uri.host, uri.port)) }
    val endpoint = X(uri).apply { connected = true }
    current = endpoint
    // Ending the lifetime clears connected before closing the channel, so the watcher thread,
    // woken by the close, does not call onLost.
    lifetime.onTermination {
      endpoint.connected = false
      channel.close()
    }
    thread(isDaemon = true, name = "connection watcher $uri") {
      val buffer = ByteBuffer.allocate(1024)
      // Reads and discards data until end of stream or an error. runCatching swallows the
      // exception a closed channel throws.
      runCatching { while (channel.read(buffer.clear()) >= 0) Unit }
      // onLost runs only for a loss the lifetime did not cause.
      if (endpoint.connected) {
        endpoint.connected = false
        onLost()
      }
    }
  }

  companion object {
    val CLIENT_VERSION: String = ProtocolServices::class.java.`package`?.implementationVersion ?: "dev"

    private val instance = ProtocolServices()

    fun getInstance(): ProtocolServices = instance
  }
}
