/*
 * Tests WireRegistry, which holds wire entries by ClientId. Duplicate ids are rejected, and a wire
 * is dropped when its protocol lifetime ends. An unused wire expires after the timeout and is then
 * disposed. A background check removes used wires by memory use, waits between failing passes, and
 * concurrent creation yields a single wire. TestWire plays client, handle and protocol in one
 * object, and its dispose releases a latch the tests wait on.
 */
package com.intellij.platform.split.connection.wire

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.lifecycle.TransportInfo
import com.intellij.platform.split.connection.state.ConnectedState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class WireRegistryTest {
  /**
   * Terminated after each test, ending every registry built on it.
   */
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
  }

  @Test
  fun `keeps a wire while its protocol lives, expires it once unused past the timeout and disposes it`() {
    val registry = WireRegistry(lifetime, enableLogging = false, testTimeoutMillis = Duration.ofMillis(50))
    val a = TestWire("a")
    val b = TestWire("b")
    registry.addWire(a.id, a.entry)
    registry.addWire(b.id, b.entry)
    // The factory is not called for an existing wire, because calling it would throw.
    assertSame(a.entry, registry.getOrCreateWire(a.id) { error("the wire exists") })
    assertThrows<IllegalStateException> { registry.addWire(a.id, TestWire("a").entry) }

    b.protocolLifetime.terminate()
    // Ending b's protocol lifetime removes b from the registry.
    assertEquals(listOf(a.entry), registry.getAllWires())

    registry.markUsed(a.id)
    registry.expireAll()
    // The wire was just marked used, so the first expiry pass keeps it.
    assertTrue(registry.containsWire(a.id))
    // 100 ms is past the 50 ms timeout.
    Thread.sleep(100)
    assertTrue(registry.isClientExpiredForTest(a.id))
    registry.expireAll()
    assertFalse(registry.containsWire(a.id))
    // Waits up to five seconds for dispose to be called.
    assertTrue(a.disposed.await(5, TimeUnit.SECONDS))
  }

  @Test
  fun `the background check drops a used wire over the memory limit and a timeout check needs a timeout`() {
    WireRegistry(lifetime, testReconnectTimeoutMillis = Duration.ofMillis(20), testMaxAgeMillis = 1000).apply {
      val light = TestWire("light", usedMemoryBytes = 10)
      val heavy = TestWire("heavy", usedMemoryBytes = 5000)
      val idle = TestWire("idle", usedMemoryBytes = 5000)
      listOf(light, heavy, idle).forEach { addWire(it.id, it.entry) }
      // Only light and heavy are marked used, and idle never is.
      markUsed(light.id)
      markUsed(heavy.id)
      assertTrue(heavy.disposed.await(5, TimeUnit.SECONDS))
      // Of the used wires, only heavy at 5000 bytes is dropped. Idle, just as large but unused,
      // stays.
      assertEquals(setOf(light.entry, idle.entry), getAllWires().toSet())
    }
    // Enabling the timeout check without giving a timeout fails at construction.
    assertThrows<IllegalStateException> { WireRegistry(lifetime, timeoutCheckEnabled = true) }
  }

  @Test
  fun `a check that fails on every pass still waits between passes`() {
    val passes = AtomicInteger()
    val faulty = object : TestWire("faulty") {
      override val usedMemoryBytes: Long
        get() {
          // Counts each read, so the number of check passes can be seen.
          passes.incrementAndGet()
          error("broken entry")
        }
    }
    WireRegistry(lifetime, testReconnectTimeoutMillis = Duration.ofMillis(100), testMaxAgeMillis = 1000).apply {
      addWire(faulty.id, faulty.entry)
      markUsed(faulty.id)
    }
    Thread.sleep(500)
    // Over 500 ms with a 100 ms setting, ten or fewer reads show that failing passes do not run
    // back to back.
    assertTrue(passes.get() in 1..10, "passes: $passes")
  }

  @Test
  fun `two threads asking for the same new wire get one`() {
    val registry = WireRegistry(lifetime, enableLogging = false)
    val first = TestWire("same")
    val creating = CountDownLatch(1)
    // creating tells the test the first factory is running, and release holds that factory until
    // the second call is waiting.
    val release = CountDownLatch(1)
    val firstCall = thread { registry.getOrCreateWire(first.id) { creating.countDown(); release.await(); first.entry } }
    creating.await()
    var second: WireEntry? = null
    val secondCall = thread { second = registry.getOrCreateWire(first.id) { TestWire("same").entry } }
    // Gives the second thread time to reach the registry while the first creation is still
    // blocked.
    Thread.sleep(100)
    release.countDown()
    firstCall.join()
    secondCall.join()
    // The second caller gets the first caller's entry, not the one from its own factory.
    assertSame(first.entry, second)
  }

  /**
   * Open so a test can override usedMemoryBytes.
   */
  private open class TestWire(name: String, override val usedMemoryBytes: Long = 0) : WireClient, WireHandle, WireProtocol {
    val protocolLifetime = LifetimeDefinition()
    val disposed = CountDownLatch(1)
    val entry = WireEntry(this, object : WireConnection {
      // The tests never reach the transport.
      override fun getTransport(): WireTransport = error("not used")
    })
    val id = ClientId(name)

    override val clientId get() = id
    override val name = name
    override val displayName = name
    override val transportInfo: TransportInfo? = null
    override val client get() = this
    override val protocol get() = this
    override val lifetime get() = protocolLifetime

    override fun dispose() = disposed.countDown()
  }
}
