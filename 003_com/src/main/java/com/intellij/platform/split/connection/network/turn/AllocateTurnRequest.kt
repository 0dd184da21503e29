/*
 * Activates the owning TurnClient's allocation from a success response, then returns that same
 * message unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

internal class AllocateTurnRequest(private val owner: TurnClient) {
  suspend operator fun invoke(message: Message): Message {
    owner.activateAllocationFromSuccessResponse(message)
    return message
  }
}
