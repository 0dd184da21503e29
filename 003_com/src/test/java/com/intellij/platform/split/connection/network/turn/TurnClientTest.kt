/*
 * Tests TurnClient against a fake TURN server on the loopback interface. JUnit makes a new
 * instance for each test, so each test gets a new server, lifetime and client, each bound to an
 * OS-chosen port. The fake server answers requests on a daemon thread and queues every other
 * datagram, so a test can read exactly what the client put on the wire. The first test walks a
 * whole allocation from the auth challenge to a zero-lifetime refresh; the second covers a
 * rejected request and a send with no permission.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.UsernameAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.message.Response
import org.ice4j.stack.StunStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class TurnClientTest {
  private val loopback = InetAddress.getLoopbackAddress()
  private val server = FakeTurnServer()
  private val lifetime = LifetimeDefinition()
  /**
   * Binding to port 0 lets the OS pick a free port; the user name given here is what the server
   * logs with each authenticated request.
   */
  private val client = TurnClient(lifetime, TurnDatagramSocketWrapper(lifetime, DatagramSocket(0, loopback)), server.address, "user", "secret")
  /**
   * The peer is never contacted: its address only names what permissions and channels are bound
   * to, and data sent to it arrives at the fake server.
   */
  private val peer = TransportAddress(InetSocketAddress(loopback, 40000), Transport.UDP)

  @AfterEach
  fun tearDown() {
    // Closing the server socket makes its blocked receive throw, which ends the server thread's
    // loop.
    lifetime.terminate()
    server.socket.close()
  }

  @Test
  fun `allocates after the auth challenge, installs a permission and a channel, relays data and ends on a zero refresh`(): Unit = runBlocking {
    // The first Allocate has no credentials and gets 401 with a realm and nonce; the client
    // retries with USERNAME and MESSAGE-INTEGRITY, so the log starts with "Allocate" then
    // "Allocate user".
    val allocation = client.allocate()
    assertEquals(server.relayed, allocation.relayedAddress)
    assertEquals(listOf("Allocate", "Allocate user"), server.requests.take(2))

    // The second test shows that send throws without a permission, so the permission must be
    // created first.
    client.createPermission(peer)
    client.send(peer, "hi".toByteArray())
    // With no channel bound, data goes out as a Send indication; it is not a Request, so the
    // server queues it rather than answering.
    assertEquals(Message.SEND_INDICATION, Message.decode(server.nextPacket(), 0, server.lastLength).messageType)

    // 0x4000 is the lowest channel number TURN allows; the channel reads ACTIVE once the bind is
    // answered.
    client.channelBind('\u4000', peer)
    assertEquals(ChannelState.ACTIVE, client.socket.peersByChannel.getValue('\u4000').state.get())
    client.send(peer, "hello".toByteArray())
    // With the channel bound, data goes as ChannelData: channel 0x4000 in two bytes, length 5 in
    // two bytes, then the payload. That makes 9 bytes, and its first byte 0x40 keeps the server
    // from decoding it as STUN.
    assertArrayEquals(byteArrayOf(0x40, 0, 0, 5) + "hello".toByteArray(), server.nextPacket())

    // A Refresh answered with lifetime 0 ends the allocation: the client drops it and its lifetime
    // is terminated.
    server.refreshLifetime = 0
    client.refreshAllocation()
    assertNull(client.getActiveAllocationOrNull())
    assertTrue(allocation.lifetime.isNotAlive)
  }

  @Test
  fun `a rejected request fails with the server's error and data without a permission is not sent`(): Unit = runBlocking {
    client.allocate()
    // Allocating first gives the client the realm and nonce, so the bind passes the 401 branch and
    // reaches the 403 Forbidden one.
    server.rejectChannelBind = true
    // assertThrows takes a non-suspending block, so the suspending call runs in a nested
    // runBlocking.
    val error = assertThrows<TurnError> { runBlocking { client.channelBind('\u4001', peer) } }
    assertTrue(error.message!!.contains("403"), error.message)
    // The rejected bind installed no permission for the peer, so send throws instead of sending.
    assertThrows<TurnError> { client.send(peer, byteArrayOf(1)) }
  }

  /** Answers TURN requests on loopback: challenges unauthenticated ones with 401, then grants them. */
  private class FakeTurnServer {
    val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    val address = socket.localSocketAddress as InetSocketAddress
    /**
     * Only handed out as the relayed address; nothing binds port 50000.
     */
    val relayed = TransportAddress(InetSocketAddress(address.address, 50000), Transport.UDP)
    /**
     * One entry per answered request: "Allocate" or "other", followed by the user name if the
     * request carried one.
     */
    val requests = mutableListOf<String>()
    /**
     * Volatile because the test thread sets these while the server thread reads them when
     * answering.
     */
    @Volatile var refreshLifetime = 600
    @Volatile var rejectChannelBind = false
    @Volatile var lastLength = 0
    private val packets = LinkedBlockingQueue<ByteArray>()
    private val stack = StunStack()

    init {
      // A daemon thread cannot keep the JVM alive if a test ends without closing the socket.
      thread(isDaemon = true) {
        // The buffer is reused for every receive, so copyOf takes the received bytes before the
        // next receive overwrites them.
        val buffer = ByteArray(2048)
        while (!socket.isClosed) {
          val packet = DatagramPacket(buffer, buffer.size)
          try { socket.receive(packet) } catch (_: Exception) { break }
          val bytes = buffer.copyOf(packet.length)
          // STUN messages start with two zero bits. ChannelData starts with 01, for example 0x40
          // and 0xC0 gives 0x40, not 0, so only STUN bytes are decoded. Infix `and` binds tighter
          // than `==`.
          val message = if (bytes[0].toInt() and 0xC0 == 0) Message.decode(bytes, 0, bytes.size) else null
          if (message is Request) answer(message, packet.socketAddress as InetSocketAddress) else packets.put(bytes)
        }
      }
    }

    /**
     * Waits up to five seconds; on timeout poll returns null and the !! fails the test.
     */
    fun nextPacket(): ByteArray = packets.poll(5, TimeUnit.SECONDS)!!.also { lastLength = it.size }

    private fun answer(request: Request, from: InetSocketAddress) {
      val user = (request.getAttribute(Attribute.USERNAME) as? UsernameAttribute)?.username?.let(::String)
      requests.add(listOfNotNull(if (request.messageType == Message.ALLOCATE_REQUEST) "Allocate" else "other", user).joinToString(" "))
      val response: Response = when {
        // A request lacking a user name or integrity gets 401 with realm "test" and nonce "n1";
        // only the presence of integrity is checked.
        user == null || !request.containsAttribute(Attribute.MESSAGE_INTEGRITY) -> MessageFactory.createAllocationErrorResponse(ErrorCodeAttribute.UNAUTHORIZED).apply {
          putAttribute(AttributeFactory.createRealmAttribute("test".toByteArray()))
          putAttribute(AttributeFactory.createNonceAttribute("n1".toByteArray()))
        }
        request.messageType == Message.ALLOCATE_REQUEST ->
          MessageFactory.createAllocationResponse(request, TransportAddress(from, Transport.UDP), relayed, 600)
        request.messageType == Message.REFRESH_REQUEST -> MessageFactory.createRefreshResponse(refreshLifetime)
        // This branch must come before the plain ChannelBind one, or the reject flag would never
        // apply.
        request.messageType == Message.CHANNELBIND_REQUEST && rejectChannelBind -> MessageFactory.createChannelBindErrorResponse(ErrorCodeAttribute.FORBIDDEN)
        request.messageType == Message.CHANNELBIND_REQUEST -> MessageFactory.createChannelBindResponse()
        else -> MessageFactory.createCreatePermissionResponse()
      }
      // The client matches a response to its request by transaction ID.
      response.transactionID = request.transactionID
      val bytes = response.encode(stack)
      socket.send(DatagramPacket(bytes, bytes.size, from))
    }
  }
}
