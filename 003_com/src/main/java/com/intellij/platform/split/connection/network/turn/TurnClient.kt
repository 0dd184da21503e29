/*
 * Speaks TURN to one server over a shared socket. Each request gets a fresh transaction id and is
 * parked in a future keyed by that id, then resent until onServerPacket decodes the matching
 * response and completes the future. A 401 or 438 answer is met by storing the challenge's nonce
 * and realm and sending the request once more. A successful Allocate becomes the single current
 * allocation, whose nested lifetime ends when it is replaced or deleted. Permissions and channel
 * bindings are tracked per peer, so send can choose between ChannelData and a Send indication.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.intellij.platform.split.connection.network.turn.data.TurnAllocation
import com.intellij.platform.split.connection.network.turn.data.TurnChannelInfo
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull
import org.ice4j.StunException
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.NonceAttribute
import org.ice4j.attribute.RealmAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.security.LongTermCredential
import org.ice4j.security.LongTermCredentialSession
import org.ice4j.stack.StunStack
import org.ice4j.stack.TransactionID
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * A TURN client (RFC 5766) over [socket]: allocates a relayed address on [server], keeps it refreshed, installs
 * permissions and channels for peers and sends data to them through the relay. With [username] and [password] it
 * answers the server's authentication challenges with long-term credentials.
 */
class TurnClient(
  private val lifetime: Lifetime,
  val socket: TurnDatagramSocketWrapper,
  private val server: InetSocketAddress,
  private val username: String? = null,
  private val password: String? = null,
  private val refreshDelay: Duration = 30.seconds,
) {
  /**
   * Encodes outgoing messages and holds the credential sessions registered by acceptChallenge.
   */
  private val stunStack = StunStack()
  /**
   * Pending transactions, keyed by the string form of their transaction id. transact adds and
   * removes each entry, and onServerPacket completes it; a response whose id has no entry is
   * dropped.
   */
  private val responses = ConcurrentHashMap<String, CompletableFuture<Message>>()
  /**
   * The current allocation, or null before the first success or after the server deleted it.
   */
  private val allocation = AtomicReference<TurnAllocation?>(null)
  /**
   * Expiry time, in epoch milliseconds, of each peer's permission. Entries are only overwritten,
   * never removed.
   */
  private val permissions = ConcurrentHashMap<InetSocketAddress, Long>()

  /**
   * Written by acceptChallenge and read by transact on other threads. Once it is set, its
   * attributes are added to every later request.
   */
  @Volatile
  private var credentials: LongTermCredentialSession? = null

  /**
   * allocate launches a keep-alive loop only while this flag is false.
   */
  val isKeepAliveThreadRunning = AtomicBoolean(false)

  init {
    // The subscription is made before any request is sent, so no server response goes unheard; it
    // ends with lifetime.
    socket.adviseOnSpecificAddressPackets(lifetime, server, ::onServerPacket)
  }

  /** Allocates a relayed address and starts the loop that keeps it alive. */
  suspend fun allocate(): TurnAllocation {
    // The second value is true when the request had to be repeated with credentials, and it picks
    // which handler reads the response.
    val (response, authenticated) = exchange("Allocate") { MessageFactory.createAllocateRequest() }
    if (authenticated) AllocateWithAuthTurnRequest(this)(response) else AllocateTurnRequest(this)(response)
    if (!isKeepAliveThreadRunning.get()) {
      lifetime.launch(Dispatchers.IO) { TurnKeepAliveLoop(this@TurnClient, lifetime, refreshDelay).run() }
    }
    // If no allocation is stored by now, allocate throws instead of returning null.
    return allocation.get() ?: throw TurnError("allocation ended at once")
  }

  suspend fun refreshAllocation() {
    // Always asks for 600 seconds; the handler is chosen by whether the request was repeated after
    // a challenge.
    val (response, renewedNonce) = exchange("Refresh") { MessageFactory.createRefreshRequest(ALLOCATION_LIFETIME_SECONDS) }
    if (renewedNonce) TurnClientRefreshWithNonceRequest(this)(response) else TurnClientRefreshAllocationRequest(this)(response)
  }

  suspend fun createPermission(peerAddress: TransportAddress) {
    val (response, _) = exchange("CreatePermission") { id -> MessageFactory.createCreatePermissionRequest(peerAddress, id) }
    CreatePermissionRequest(this, peerAddress)(response)
  }

  suspend fun channelBind(channelNumber: Char, peerAddress: TransportAddress) {
    val (response, renewedNonce) = exchange("ChannelBind") { id -> MessageFactory.createChannelBindRequest(channelNumber, peerAddress, id) }
    if (renewedNonce) ChannelBindWithNonceRequest(this, channelNumber, peerAddress)(response)
    else ChannelBindRequest(this, channelNumber, peerAddress)(response)
  }

  /** Sends [data] to [peer] through the relay: as ChannelData over a bound channel, else in a Send indication (which needs a permission). */
  fun send(peer: InetSocketAddress, data: ByteArray) {
    // Scans every known channel. A channel still BINDING, or bound to another peer, is passed
    // over, so the data falls back to a Send indication.
    val channel = socket.peersByChannel.values.firstOrNull { it.peerAddress == peer && it.state.get() == ChannelState.ACTIVE }
    val packet = if (channel != null) {
      // ChannelData is two bytes of channel number, two bytes of length, then the payload. For
      // example, 100 bytes of data make a 104-byte packet.
      ByteBuffer.allocate(4 + data.size).putChar(channel.channelNumber).putShort(data.size.toShort()).put(data).array()
    }
    else {
      // the server drops data for a peer without a permission
      if ((permissions[peer] ?: 0L) < System.currentTimeMillis()) throw TurnError("no permission or channel for $peer")
      // The same fresh id goes into the factory call and onto the message before it is encoded.
      val id = TransactionID.createNewTransactionID().bytes
      MessageFactory.createSendIndication(TransportAddress(peer, Transport.UDP), data, id)
        .apply { transactionID = id }
        .encode(stunStack)
    }
    // Both forms go to the server, never straight to the peer.
    socket.send(packet, server)
  }

  fun getActiveAllocationOrNull(): TurnAllocation? = allocation.get()

  fun activateAllocationFromSuccessResponse(message: Message) {
    // The relayed address is decoded with the response's own transaction id, which the XOR
    // attribute needs.
    val relayed = (message.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute)?.getAddress(message.transactionID)
                  ?: throw TurnError("${message.name} has no XOR-RELAYED-ADDRESS")
    // Each allocation gets its own lifetime nested in the client's, so ending the client ends it
    // too.
    val activated = TurnAllocation(relayed, TurnAttributeCollector.getMappedAddress(message), lifetime.createNested())
    // The expiry is set before the allocation is published. A fresh TurnAllocation starts at 0 and
    // would otherwise report that it needs a refresh at once.
    activated.updateLifetime(TurnAttributeCollector.getLifetime(message))
    // Swapping in the new allocation ends the lifetime of the one it replaces, if there was one.
    allocation.getAndSet(activated)?.lifetime?.terminate()
    logger.info("allocated $relayed on $server")
  }

  /** A lifetime of 0 means the server deleted the allocation. */
  fun updateAllocationLifetime(seconds: Int) {
    val current = allocation.get() ?: return
    if (seconds > 0) {
      current.updateLifetime(seconds)
    }
    else if (allocation.compareAndSet(current, null)) {
      current.lifetime.terminate()
    }
  }

  fun updatePeerPermissions(peer: TransportAddress) {
    // Example: a permission granted at time T lets send use Send indications until T + 300000 ms.
    permissions[peer] = System.currentTimeMillis() + PERMISSION_LIFETIME_MS
  }

  /**
   * Keyed by channel number only. If that number is already present, the existing entry is
   * returned even when its peer differs.
   */
  fun getOrPutChannelInfo(channelNumber: Char, peerAddress: InetSocketAddress): TurnChannelInfo =
    socket.peersByChannel.computeIfAbsent(channelNumber) { TurnChannelInfo(channelNumber, peerAddress) }

  /** Sends a request; after a 401 or 438 challenge it sends it once more with fresh credentials (second = true). */
  private suspend fun exchange(name: String, create: (ByteArray) -> Request): Pair<Message, Boolean> {
    val first = transact(name, create)
    val code = errorCode(first)
    // Retries at most once: a second challenge is passed to checkSuccess and thrown as an error.
    // Without both a username and a password, the first challenge is thrown the same way.
    if ((code == ErrorCodeAttribute.UNAUTHORIZED.code || code == ErrorCodeAttribute.STALE_NONCE.code) && username != null && password != null) {
      // This must run before the retry, because transact adds the stored credentials when it
      // builds the new request.
      acceptChallenge(first, username, password)
      return checkSuccess(name, transact(name, create)) to true
    }
    return checkSuccess(name, first) to false
  }

  private suspend fun transact(name: String, create: (ByteArray) -> Request): Message {
    val id = TransactionID.createNewTransactionID().bytes
    // create receives the same id that is then set on the message, so the id the server echoes
    // matches the key below.
    val request = TurnRequestCreator.create(name) {
      create(id).also {
        it.transactionID = id
        credentials?.addAttributes(it)
      }
    }
    val key = TransactionID.toString(id)
    val future = CompletableFuture<Message>()
    responses[key] = future
    try {
      val bytes = request.encode(stunStack)
      // The wait grows with each attempt: 500, 1000, 1500 and 2000 ms, about five seconds in all.
      // The same encoded bytes, with the same id, are resent each time.
      for (attempt in 1..MAX_ATTEMPTS) {
        socket.send(bytes, server)
        withTimeoutOrNull(RETRANSMISSION_TIMEOUT * attempt) { TurnClientSendRequestResponse(future)(this) }?.let { return it }
      }
      throw TurnError("$name: no response from $server")
    }
    finally {
      // The future is removed on every outcome, so a late response finds no future and is ignored.
      responses.remove(key)
    }
  }

  private fun acceptChallenge(response: Message, username: String, password: String) {
    val nonce = (response.getAttribute(Attribute.NONCE) as? NonceAttribute)?.nonce ?: throw TurnError("challenge without NONCE")
    val realm = (response.getAttribute(Attribute.REALM) as? RealmAttribute)?.realm
    // An existing session is kept if the challenge names no realm or the same realm. Otherwise a
    // new session is made, which needs a REALM, and it replaces the old one.
    val session = credentials?.takeIf { realm == null || it.realmEquals(realm) }
                  ?: LongTermCredentialSession(LongTermCredential(username, password), realm ?: throw TurnError("challenge without REALM")).also {
                    stunStack.credentialsManager.registerAuthority(it)
                    credentials = it
                  }
    // The nonce is updated on every challenge, which a 438 (stale nonce) answer needs.
    session.nonce = nonce
  }

  private fun errorCode(message: Message): Int? =
    if (Message.isErrorResponseType(message.messageType)) (message.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute)?.errorCode?.code
    else null

  private fun checkSuccess(name: String, response: Message): Message {
    if (Message.isErrorResponseType(response.messageType)) {
      val reason = (response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute)?.reasonPhrase
      // A missing ERROR-CODE shows up as "null null" in the message.
      throw TurnError("$name failed: ${errorCode(response)} $reason")
    }
    return response
  }

  private fun onServerPacket(bytes: ByteArray) {
    // ChannelData starts with a channel number (0x4000-0x7FFF); STUN messages start with two zero bits
    if (bytes.isEmpty() || bytes[0].toInt() and 0xC0 != 0) return
    val message = try {
      Message.decode(bytes, 0, bytes.size)
    }
    catch (e: StunException) {
      // A malformed packet is logged and dropped without failing any pending request.
      logger.warn("undecodable packet from $server", e)
      return
    }
    responses[TransactionID.toString(message.transactionID)]?.complete(message)
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    /**
     * Requested by every Refresh, in seconds.
     */
    private const val ALLOCATION_LIFETIME_SECONDS = 600
    /**
     * Five minutes, counted locally from each updatePeerPermissions call.
     */
    private const val PERMISSION_LIFETIME_MS = 5 * 60_000L
    private const val MAX_ATTEMPTS = 4
    private val RETRANSMISSION_TIMEOUT = 500.milliseconds
  }
}
