/*
 * Handles a channel bind response by getting or creating the owner's entry for this channel number
 * and peer, marking it active and restarting its lifetime from now. The message is returned
 * unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelState
import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class ChannelBindRequest(
  private val owner: TurnClient,
  private val channelNumber: Char,
  private val peerAddress: TransportAddress,
) {
  suspend operator fun invoke(message: Message): Message {
    owner.getOrPutChannelInfo(channelNumber, peerAddress)
      .apply {
        state.set(ChannelState.ACTIVE)
        updateChannelLifetimeFromNow()
      }
    return message
  }
}
