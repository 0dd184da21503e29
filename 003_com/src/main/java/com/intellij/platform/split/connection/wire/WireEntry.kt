package com.intellij.platform.split.connection.wire

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.lifecycle.TransportInfo
import com.intellij.platform.split.connection.state.ConnectedState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

/** The wire of one client, as kept by [WireRegistry]; [lastUsedMs] is null while the wire is not in use. */
class WireEntry(val handle: WireHandle, private val connection: WireConnection) {
  /**
   * Volatile, so a write is seen by readers on other threads without a lock.
   */
  @Volatile
  var lastUsedMs: Long? = null

  fun getConnection(): WireConnection = connection

  /**
   * Shows the client's display name rather than its id.
   */
  override fun toString(): String = "WireEntry(${handle.client.displayName}, lastUsedMs=$lastUsedMs)"
}

/** The protocol end of a wire, handed in by the host. */
interface WireHandle {
  val client: WireClient
  val protocol: WireProtocol

  /**
   * The registry tests wait on this call once a wire is dropped for expiry or memory use.
   */
  fun dispose()
}

interface WireProtocol {
  /**
   * The registry keeps a wire only while this lifetime is alive.
   */
  val lifetime: Lifetime
}

interface WireClient {
  val clientId: ClientId
  val name: String
  val displayName: String
  val transportInfo: TransportInfo?
  val usedMemoryBytes: Long
}

interface WireConnection {
  fun getTransport(): WireTransport
}

interface WireTransport {
  /**
   * A view only: it can be observed but not set through this interface.
   */
  val connected: IPropertyView<Boolean>

  fun getPeerDescriptor(): TransportInfo?

  fun getConnectionState(): IPropertyView<ConnectedState>
}
