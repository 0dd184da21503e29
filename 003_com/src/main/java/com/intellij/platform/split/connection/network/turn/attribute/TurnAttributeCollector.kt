package com.intellij.platform.split.connection.network.turn.attribute

import com.intellij.platform.split.connection.network.turn.TurnError
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.attribute.XorMappedAddressAttribute
import org.ice4j.message.Message

/** Reads the TURN attributes of a server's response. */
object TurnAttributeCollector {
  /** The LIFETIME attribute, in seconds. */
  fun getLifetime(message: Message): Int =
    (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: throw TurnError("${message.name} has no LIFETIME")

  /** The reflexive address: XOR-MAPPED-ADDRESS, else MAPPED-ADDRESS. */
  fun getMappedAddress(message: Message): TransportAddress =
    (message.getAttribute(Attribute.XOR_MAPPED_ADDRESS) as? XorMappedAddressAttribute)?.getAddress(message.transactionID)
    ?: (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address
    ?: throw TurnError("${message.name} has no mapped address")
}
