/*
 * Keeps a single rd Protocol and returns it to suspending callers as an IProtocol.
 */
package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol

internal class ServerProtocolProvider(private val protocol: Protocol) {
  /**
   * Nothing here suspends and result goes unread; each call yields the same instance.
   */
  suspend fun invokeSuspend(result: Any?): IProtocol {
    return protocol
  }
}
