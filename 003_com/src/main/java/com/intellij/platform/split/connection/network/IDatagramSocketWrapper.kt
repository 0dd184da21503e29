package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/** A UDP socket shared by several users, each hearing the packets of the addresses it asked for. */
interface IDatagramSocketWrapper {
  /**
   * The address that every user of the socket sends from.
   */
  val localAddress: InetSocketAddress

  fun send(data: ByteArray, address: InetSocketAddress)

  /** Calls [handler] with each packet that arrives from [address] while [lifetime] lives. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit)
}
