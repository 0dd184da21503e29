/*
 * Reads the lifetime from a refresh response, reports it through the owner's
 * updateAllocationLifetime, and hands the unchanged message on as its result.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

internal class TurnClientRefreshWithNonceRequest(
	private val owner: TurnClient) : suspend (Message) -> Message {

	override suspend fun invoke(message: Message): Message {
		owner.updateAllocationLifetime(TurnAttributeCollector.getLifetime(message))
		return message
	}
}
