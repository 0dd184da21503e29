package com.intellij.platform.rpc.split

import kotlinx.coroutines.runBlocking
import local.host.Host
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HostStartTest {
  private val host = Host(HostStartTest::class.java.classLoader)

  @Test
  fun startLoadsDescriptorsAndResolvesEveryClassToItsRegisteredType() {
    val registered = host.entries.map { it.className }
    assertTrue(ClientProtocolProvider::class.java.name in registered)
    assertTrue(ServerProtocolProvider::class.java.name in registered)
    for (entry in host.entries) {
      val cls = host.resolve(entry)
      assertTrue(cls != null && Class.forName(entry.typeName).isAssignableFrom(cls), entry.className)
    }
  }

  @Test
  fun protocolProvidersHandBackTheProtocolTheHostGaveThem() {
    val client = host.getService(ClientProtocolProvider::class.java)!!
    val server = host.getService(ServerProtocolProvider::class.java)!!
    assertSame(host.protocol, runBlocking { client.invokeSuspend(null) })
    assertSame(host.protocol, runBlocking { server.invokeSuspend(null) })
  }
}
