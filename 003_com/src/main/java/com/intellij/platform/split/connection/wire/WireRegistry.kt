/*
 * Keeps a concurrent map of wire entries keyed by client id, adding each entry only while its
 * protocol lifetime is alive and dropping the key when that lifetime ends. Callers look up,
 * create, release or unregister entries, and removal takes the key out of the map and then
 * disposes the handle on the EDT. Each entry carries a lastUsedMs timestamp that markUsed sets and
 * clearEntry nulls, and a null timestamp exempts the entry from both timeout expiry and the memory
 * check. Depending on the constructor flags, background loops on the IO dispatcher repeatedly
 * expire idle entries and drop over-limit ones until the registry lifetime ends.
 */
package com.intellij.platform.split.connection.wire

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.lifecycle.TransportInfo
import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration
import org.jetbrains.annotations.TestOnly

class WireRegistry(
  private val lifetime: Lifetime,
  private val enableLogging: Boolean = true,
  private val timeoutCheckEnabled: Boolean = false,
  private val testTimeoutMillis: Duration? = null,
  private val testReconnectTimeoutMillis: Duration? = null,
  private val testMaxAgeMillis: Long? = null,
) {
  /**
   * A concurrent map lets the background loops iterate and remove entries while callers add and
   * look up. getOrCreateWire also locks on this map object so that its find-then-create step is
   * atomic among its own callers.
   */
  private val wires = ConcurrentHashMap<ClientId, WireEntry>()

  val wireCount: Int
    get() = wires.size

  companion object {
    private val TIMESTAMP_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("")
  }

  init {
    WireLog.logger().debug {
      "$enableLogging $timeoutCheckEnabled ${testTimeoutMillis?.let { Formats.formatDuration(it) }} " +
      "${testReconnectTimeoutMillis?.let { Formats.formatDuration(it) }} $testMaxAgeMillis"
    }
    lifetime.onTermination { onTerminated() }

    if (timeoutCheckEnabled) {
      // fails early when timeout checks are requested without a timeout
      requireTimeout()
      // requireTimeout on the line above throws IllegalStateException when testTimeoutMillis is
      // null, so this loop never starts without a timeout.
      lifetime.launch(Dispatchers.IO) { runExpireAllLoop(lifetime) }
    }

    // The memory loop depends on enableLogging, not on timeoutCheckEnabled.
    if (enableLogging) lifetime.launch(Dispatchers.IO) { runMemoryCheckLoop(lifetime) }
  }

  private fun requireTimeout(): Duration {
    return checkNotNull(testTimeoutMillis) { "" }
  }

  /**
   * A non-null testReconnectTimeoutMillis overrides the configured interval. The getter is read
   * once per loop, when that loop's default delay argument is evaluated.
   */
  private val checkInterval: Duration
    get() = testReconnectTimeoutMillis ?: ConnectionSettings.wireCheckInterval().get().toJavaDuration()

  /**
   * This is a byte limit, and a non-null testMaxAgeMillis replaces the configured value.
   */
  private fun getMaxMemoryBytes(): Long = testMaxAgeMillis ?: ConnectionSettings.wireMaxMemoryBytes().get()


  fun containsWire(clientId: ClientId): Boolean {
    val result = wires.containsKey(clientId)
    WireLog.logger().info("${clientId.value} $result")
    return result
  }

  fun requireWire(clientId: ClientId): WireEntry {
    val entry = findWire(clientId)
    if (entry == null) {
      throw IllegalStateException(clientId.value)
    }
    return entry
  }

  fun findWire(clientId: ClientId): WireEntry? {
    val result = wires[clientId]
    WireLog.logger().info("${clientId.value} $result")
    return result
  }

  /**
   * Returns a copied list, so later map changes do not affect the result.
   */
  fun filterWires(predicate: (ClientId, WireEntry) -> Boolean): List<WireEntry> {
    return wires
      .filter { (key, value) -> predicate(key, value) }
      .values.toList()
  }

  fun getSessionDescriptor(clientId: ClientId): TransportInfo? {
    WireLog.logger().info(clientId.value)

    val entry = findWire(clientId)
    if (entry == null) {
      WireLog.logger().info(clientId.value)
      return null
    }

    val session = entry.handle.client.transportInfo
    if (session == null) {
      WireLog.logger().info(entry.handle.client.name)
      return null
    }
    WireLog.logger().info(clientId.value)

    return session
  }

  fun getOrCreateWire(clientId: ClientId, creator: () -> WireEntry): WireEntry {
    // Only other getOrCreateWire calls wait on this lock, because a direct addWire call does not
    // take it. The creator runs only when no entry exists for the id.
    return synchronized(wires) { findWire(clientId) ?: creator().also { addWire(clientId, it) } }
  }

  fun getAllWires(): List<WireEntry> {
    return wires.values.toList()
  }

  fun addWire(clientId: ClientId, entry: WireEntry) {
    val op = entry.handle.client.displayName
    WireLog.logger().info("$op ${clientId.value}")
    // The put runs only if the protocol lifetime is still alive, and termination of that lifetime
    // later removes the key. A second entry for the same id makes putWireIfAbsent throw.
    entry.handle.protocol.lifetime.bracketIfAlive({ putWireIfAbsent(clientId, entry) }, { removeWireFor(clientId) })
    WireLog.logger().info("$op ${clientId.value}")
  }

  /**
   * Throws when the id is absent, whereas release does nothing in that case.
   */
  fun unregister(clientId: ClientId) {
    WireLog.logger().info(clientId.value)
    val entry = requireWire(clientId)
    removeWire(entry)
  }

  private fun removeWire(entry: WireEntry) {

    val wire = entry.handle

    // The key is taken from the handle's own client, not from the id the caller passed.
    wires.remove(wire.client.clientId)
    WireLog.logger().info("${wire.client.displayName} ${entry.handle.client.clientId.value}")

    // Disposal runs asynchronously after the synchronous map removal. ModalityState.any lets it
    // run on the EDT even while a modal dialog is showing.
    lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      wire.dispose()
    }
  }

  fun release(clientId: ClientId) {
    WireLog.logger().info(clientId.value)
    val entry = findWire(clientId)
    WireLog.logger().info("${clientId.value} ${entry != null}")
    entry?.let { removeWire(it) }
  }

  fun markUsed(id: ClientId) {
    WireLog.logger().info(id.value)
    val entry = findWire(id)
    if (entry == null) {
      WireLog.logger().info(id.value)
      return
    }
    updateTimestamp(entry)
  }

  fun updateTimestamp(entry: WireEntry) {
    val now = System.currentTimeMillis()
    val formattedTime = TIMESTAMP_FORMATTER.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
    WireLog.logger().info("${entry.handle.client.displayName} $formattedTime $now")
    // Setting the timestamp starts a new timeout window for isWireExpired.
    entry.lastUsedMs = now
  }

  private fun expireWire(entry: WireEntry) {
    val op = entry.handle.client.displayName
    WireLog.logger().debug { op }
    if (!isWireExpired(entry)) {
      WireLog.logger().debug { op }
      return
    }
    WireLog.logger().info("$op ${Formats.formatDuration(requireTimeout())}")
    removeWire(entry)
  }

  // drops wires whose client uses more memory than the configured limit
  private fun checkWireMemory(entry: WireEntry) {
    val op = entry.handle.client.displayName
    WireLog.logger().debug { op }
    // Entries without a timestamp are skipped, just as they are in isWireExpired.
    if (entry.lastUsedMs == null) {
      WireLog.logger().debug { op }
      return
    }
    val size = entry.handle.client.usedMemoryBytes
    // A usage exactly equal to the limit is kept. For example, with a limit of 536870912 bytes,
    // 536870912 stays and 536870913 is removed.
    if (size <= getMaxMemoryBytes()) {
      WireLog.logger().debug { "$op ${formatSize(size)} ${formatSize(getMaxMemoryBytes())}" }
      return
    }
    WireLog.logger().info("$op ${formatSize(size)} ${formatSize(getMaxMemoryBytes())}")
    removeWire(entry)
  }

  fun expireAll() {
    WireLog.logger().debug { wires.size.toString() }
    // The iterator over the concurrent map tolerates the removals that expireWire triggers during
    // the pass.
    wires.values.forEach(::expireWire)
  }

  private fun checkAllMemory() {
    WireLog.logger().debug { wires.size.toString() }
    wires.values.forEach(::checkWireMemory)
  }

  fun clearWire(clientId: ClientId) {
    val entry = findWire(clientId) ?: return
    clearEntry(entry)
  }

  fun clearEntry(entry: WireEntry) {
    WireLog.logger().info(entry.handle.client.displayName)
    // Nulling the timestamp exempts the entry from expiry and memory checks until it is next
    // marked used.
    entry.lastUsedMs = null
  }

  @TestOnly
  fun isClientExpiredForTest(clientId: ClientId): Boolean {
    return isClientExpired(clientId)
  }

  private fun isClientExpired(id: ClientId): Boolean {
    return isWireExpired(requireWire(id))
  }

  private fun isWireExpired(entry: WireEntry): Boolean {
    val op = entry.handle.client.displayName
    WireLog.logger().debug { op }
    // With no timeout configured, no entry ever expires.
    if (testTimeoutMillis == null) {
      WireLog.logger().debug { op }
      return false
    }
    val time = entry.lastUsedMs
    time ?: run {
      WireLog.logger().info(op)
      return false
    }
    // For example, with lastUsedMs = 1000000 and a 30 s timeout, the deadline is 1030000. At now =
    // 1029999 the entry is still alive, and at 1030000 it has expired.
    val deadline = time + requireTimeout().toMillis()
    val now = System.currentTimeMillis()

    if (now < deadline) {
      // Integer division floors the result, so 90500 ms left gives 90 seconds and 1 minute.
      val secondsLeft = (deadline - now) / 1000
      val minutesLeft = secondsLeft / 60
      WireLog.logger().debug { "$op $secondsLeft $minutesLeft" }
      return false
    }
    WireLog.logger().info("$op $entry")
    return true
  }

  private fun removeWireFor(id: ClientId) {
    wires.remove(id)
    WireLog.logger().info(id.value)
  }

  private fun putWireIfAbsent(id: ClientId, entry: WireEntry) {
    val old = wires.putIfAbsent(id, entry)
    // error throws IllegalStateException, which propagates out of addWire, and the existing entry
    // is kept.
    if (old != null) error("${id.value} ${old.handle.client.displayName}")
  }

  private fun onTerminated() {
    WireLog.logger().info("")
  }

  /**
   * Uses binary units with floor division, so 1572864 bytes gives 1.
   */
  private fun toMegabytes(bytes: Long): Long = bytes / 1024L / 1024L

  private fun formatSize(bytesSize: Long): String {
    return "$bytesSize ${toMegabytes(bytesSize)}"
  }

  private suspend fun runExpireAllLoop(lifetime: Lifetime, delay: Duration = checkInterval) {
    runExpiryLoop(lifetime, delay, "") { expireAll() }
  }

  private suspend fun runMemoryCheckLoop(lifetime: Lifetime, delay: Duration = checkInterval) {
    runExpiryLoop(lifetime, delay, "") { checkAllMemory() }
  }

  // runs the action every delay while the lifetime and the coroutine are alive; failures are logged, cancellation is rethrown
  private suspend fun runExpiryLoop(
    lifetime: Lifetime,
    delay: Duration,
    moniker: String,
    action: () -> Unit
  ) {
    WireLog.logger().info("$moniker $delay")
    // The action runs once before the first delay. The loop ends when either the registry lifetime
    // or the coroutine stops.
    while (lifetime.isAlive && coroutineContext.isActive) {
      try {
        action()
      }
      catch (e: CancellationException) {
        // Rethrowing cancellation lets the coroutine stop, while any other failure is logged and
        // the loop goes on.
        throw e
      }
      catch (e: Throwable) {
        WireLog.logger().error("$moniker ${e.message}", e)
      }
      // The kotlinx.coroutines.time overload takes a java.time.Duration and suspends cancellably.
      delay(delay)
    }
  }

}
