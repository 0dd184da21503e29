/*
 * Senders register handlers per remote address through adviseOnSpecificAddressPackets, and the
 * reader thread gives each registered handler its own copy of every datagram. Ending the socket's
 * lifetime closes the socket, which makes the blocked receive throw and ends the reader loop. Each
 * registration is removed when its own lifetime ends.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.data.TurnChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

private val logger = Logger.getInstance(TurnDatagramSocketWrapper::class.java)

/**
 * A UDP socket used for STUN and TURN: a reader thread hands each packet to the handlers of its sender's address.
 * [peersByChannel] holds the TURN channels bound through this socket. The socket is closed when [lifetime] ends.
 */
class TurnDatagramSocketWrapper(lifetime: Lifetime, private val socket: DatagramSocket) : IDatagramSocketWrapper {
  val peersByChannel: MutableMap<Char, TurnChannelInfo> = ConcurrentHashMap()

  private val handlers = ConcurrentHashMap<InetSocketAddress, MutableList<(ByteArray) -> Unit>>()

  override val localAddress: InetSocketAddress = socket.localSocketAddress as InetSocketAddress

  init {
    val reader = thread(isDaemon = true, name = "TURN socket $localAddress") {
      // The buffer is large enough for any UDP payload and is reused for every receive, so each
      // packet is copied before dispatch.
      val buffer = ByteArray(65536)
      while (!socket.isClosed) {
        val packet = DatagramPacket(buffer, buffer.size)
        try {
          socket.receive(packet)
        }
        catch (e: IOException) {
          // Closing the socket on termination also lands here, and that expected case is not
          // logged.
          if (!socket.isClosed) logger.warn("$localAddress: receive failed", e)
          break
        }
        val bytes = buffer.copyOf(packet.length)
        // Packets from addresses with no handlers are dropped.
        for (handler in handlers[packet.socketAddress as InetSocketAddress].orEmpty()) {
          try {
            handler(bytes)
          }
          catch (t: Throwable) {
            // A failing handler is logged without stopping the other handlers or the loop.
            logger.error("$localAddress: packet handler failed", t)
          }
        }
      }
    }
    lifetime.onTermination {
      socket.close()
      // The join is capped at one second so termination cannot hang on the reader.
      reader.join(1000)
    }
  }

  override fun send(data: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(data, data.size, address))
  }

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    val list = handlers.computeIfAbsent(address) { CopyOnWriteArrayList() }
    // The removal callback is registered first, and the handler is added only if the lifetime was
    // still alive, so a handler for an already ended lifetime is never added.
    if (lifetime.onTerminationIfAlive { list.remove(handler) }) list.add(handler)
  }
}
