/*
 * Handles a create-permission response by updating the owner's permissions for the given peer
 * address, then returns the message unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class CreatePermissionRequest(
  private val owner: TurnClient,
  private val transportPeerAddress: TransportAddress,
) {
  suspend operator fun invoke(message: Message): Message {
    owner.updatePeerPermissions(transportPeerAddress)
    return message
  }
}
