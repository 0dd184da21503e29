/*
 * Checks that the client and server protocol providers, fetched as Host services and invoked with
 * null, return the very protocol instance the Host holds.
 */
package com.intellij.platform.rpc.split

import kotlinx.coroutines.runBlocking
import local.host.Host
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ProtocolProviderTest {
  private val host = Host(ProtocolProviderTest::class.java.classLoader)

  @Test
  fun protocolProvidersHandBackTheProtocolTheHostGaveThem() {
    val client = host.getService(ClientProtocolProvider::class.java)!!
    val server = host.getService(ServerProtocolProvider::class.java)!!
    assertSame(host.protocol, runBlocking { client.invokeSuspend(null) })
    assertSame(host.protocol, runBlocking { server.invokeSuspend(null) })
  }
}
