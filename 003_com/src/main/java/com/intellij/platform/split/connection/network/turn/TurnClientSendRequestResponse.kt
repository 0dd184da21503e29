/*
 * Turns a response future into a suspending function of a scope that ignores its scope argument.
 */
package com.intellij.platform.split.connection.network.turn

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import org.ice4j.message.Message

internal class TurnClientSendRequestResponse(val responseFuture: CompletableFuture<Message>) : suspend (CoroutineScope) -> Message {

	// Suspends until the response future completes
	override suspend fun invoke(scope: CoroutineScope): Message {
		// If the future completes exceptionally, await rethrows that failure here.
		return responseFuture.await()
	}
}
