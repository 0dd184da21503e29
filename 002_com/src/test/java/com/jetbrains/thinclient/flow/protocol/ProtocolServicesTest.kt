/*
 * Checks that ProtocolServices.connect calls its lost callback when the server side aborts the TCP
 * connection.
 */
package com.jetbrains.thinclient.flow.protocol

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProtocolServicesTest {
  @Test
  fun `a connection the host resets is reported lost`() = runBlocking<Unit> {
    // Port 0 picks a free loopback port.
    ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
      val lost = CountDownLatch(1)
      val lifetime = LifetimeDefinition()
      ProtocolServices().connect(lifetime, URI("tcp://127.0.0.1:${server.localPort}")) { lost.countDown() }
      // Linger on with a zero timeout makes close send a reset instead of a normal close.
      server.accept().apply { setSoLinger(true, 0) }.close()

      assertTrue(lost.await(5, TimeUnit.SECONDS))
      lifetime.terminate()
    }
  }
}
