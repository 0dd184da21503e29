package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message
import org.ice4j.stack.StunStack
import org.ice4j.stack.TransactionID

/** A STUN/TURN request ready to be sent. */
class TurnRequest(val name: String, val message: Message) {
  fun encode(stunStack: StunStack): ByteArray = message.encode(stunStack)
}

object TurnRequestCreator {
  /** The request built by [create], given a fresh transaction id unless it has one. */
  fun create(name: String, create: () -> Message): TurnRequest {
    val message = create()
    // An id set by create is kept, so the caller can match responses against it.
    if (message.transactionID == null) message.transactionID = TransactionID.createNewTransactionID().bytes
    return TurnRequest(name, message)
  }
}
