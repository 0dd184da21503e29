/*
 * Keeps a per-project registry of session users and a who-follows-whom map, both held in reactive
 * ViewableMaps that other code can observe. registerUser picks a color bucket, creates
 * RdUserProperties whose connected flag is fed from the matching ConnectableUser, and stores the
 * RdUserModel. The init block mirrors each user into a ConnectableUser wrapper. When the lifetime
 * passed to registerUser ends, that registration is undone, including follower edges that point at
 * the user. registerFollower records edges, redirects a follower to the target of the user it
 * picked, and reports that through onFollowingRetargeted. Assertion and log messages are built
 * from a static string table.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

/**
 * The constructor lifetime bounds the mirroring from users into connectable users set up in init,
 * while each user's own registration is bounded by the lifetime passed to registerUser.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    // Encrypted string table, unpacked from two blobs of length-prefixed segments
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(33).also { table ->
      val next = unpackStrings("", 8, 47, table, 0)
      unpackStrings("", 13, 102, table, next)
    }
    /**
     * A lazily filled cache with the same slots as encryptedStrings, written by decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(33)
    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    /**
     * Resolves the project-level service, so a concrete subclass must be the registered
     * implementation.
     */
    fun getInstance(project: Project): FollowMeManager = project.service()

    // Decodes the segments of [blob] into [target] starting at [start]; the first segment has [firstLength] chars,
    // every further one is prefixed by its length. Returns the next free index.
    private fun unpackStrings(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // Takes the current segment; for the first segment length is firstLength, and after that
        // it is the prefix char read below.
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every 7 chars and restarts for each segment; for example, j = 8 gives
          // 8 % 7 = 1, so the mask is 62, and with seed 47 each such char is XORed with 47 xor 62
          // = 17.
          val mask = when (j % 7) {
            0 -> 50
            1 -> 62
            2 -> 23
            3 -> 63
            4 -> 81
            5 -> 4
            else -> 17
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        // The loop stops once a segment ends at or past the end of the blob, and the count tells
        // the caller where the next call should start.
        if (position >= blob.length) return count
        // The char right after a segment is read as the length of the next segment and then
        // skipped.
        length = blob[position].code
        position++
      }
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
      // Folds id and seed into a 16-bit slot that must fall in 0..32, or the array access throws.
      val slot = (id xor seed xor 0x1f21) and 0xffff
      // A cached result returns early, so each slot is decoded at most once.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char is passed through substitute and subtracted from
      // both running keys below.
      val offset = substitute(chars[0].code and 0xff)
      val mixed = keyBits xor seed
      // Two 8-bit keys come from the low and second bytes of keyBits xor seed, and each is wrapped
      // back into 0..255; for example, a byte of 10 with an offset of 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the char just produced, so each output depends on the earlier
      // outputs of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    // Byte substitution used to derive the per-entry keys
    private fun substitute(value: Int): Int = when (value) {
      0 -> 172; 1 -> 82; 2 -> 240; 3 -> 154; 4 -> 158; 5 -> 206; 6 -> 233; 7 -> 200
      8 -> 45; 9 -> 203; 10 -> 193; 11 -> 6; 12 -> 110; 13 -> 32; 14 -> 80; 15 -> 166
      16 -> 199; 17 -> 251; 18 -> 207; 19 -> 16; 20 -> 14; 21 -> 196; 22 -> 23; 23 -> 183
      24 -> 232; 25 -> 134; 26 -> 78; 27 -> 140; 28 -> 50; 29 -> 73; 30 -> 202; 31 -> 84
      32 -> 104; 33 -> 42; 34 -> 255; 35 -> 61; 36 -> 181; 37 -> 189; 38 -> 100; 39 -> 98
      40 -> 44; 41 -> 173; 42 -> 244; 43 -> 120; 44 -> 159; 45 -> 8; 46 -> 212; 47 -> 28
      48 -> 221; 49 -> 239; 50 -> 145; 51 -> 231; 52 -> 191; 53 -> 41; 54 -> 68; 55 -> 86
      56 -> 226; 57 -> 18; 58 -> 138; 59 -> 160; 60 -> 4; 61 -> 186; 62 -> 94; 63 -> 25
      64 -> 75; 65 -> 76; 66 -> 60; 67 -> 169; 68 -> 188; 69 -> 83; 70 -> 133; 71 -> 197
      72 -> 151; 73 -> 69; 74 -> 252; 75 -> 121; 76 -> 201; 77 -> 130; 78 -> 102; 79 -> 210
      80 -> 179; 81 -> 26; 82 -> 254; 83 -> 248; 84 -> 178; 85 -> 127; 86 -> 168; 87 -> 180
      88 -> 35; 89 -> 241; 90 -> 62; 91 -> 152; 92 -> 118; 93 -> 92; 94 -> 113; 95 -> 119
      96 -> 215; 97 -> 67; 98 -> 175; 99 -> 12; 100 -> 209; 101 -> 108; 102 -> 238; 103 -> 171
      104 -> 211; 105 -> 253; 106 -> 162; 107 -> 31; 108 -> 217; 109 -> 225; 110 -> 249; 111 -> 91
      112 -> 65; 113 -> 9; 114 -> 135; 115 -> 125; 116 -> 131; 117 -> 143; 118 -> 153; 119 -> 132
      120 -> 167; 121 -> 247; 122 -> 22; 123 -> 139; 124 -> 245; 125 -> 55; 126 -> 126; 127 -> 228
      128 -> 57; 129 -> 236; 130 -> 220; 131 -> 227; 132 -> 15; 133 -> 129; 134 -> 72; 135 -> 114
      136 -> 163; 137 -> 11; 138 -> 24; 139 -> 164; 140 -> 141; 141 -> 222; 142 -> 27; 143 -> 123
      144 -> 128; 145 -> 7; 146 -> 246; 147 -> 96; 148 -> 223; 149 -> 185; 150 -> 21; 151 -> 235
      152 -> 195; 153 -> 101; 154 -> 165; 155 -> 224; 156 -> 47; 157 -> 58; 158 -> 88; 159 -> 242
      160 -> 34; 161 -> 198; 162 -> 216; 163 -> 49; 164 -> 142; 165 -> 64; 166 -> 2; 167 -> 176
      168 -> 89; 169 -> 90; 170 -> 157; 171 -> 106; 172 -> 204; 173 -> 109; 174 -> 234; 175 -> 103
      176 -> 111; 177 -> 205; 178 -> 36; 179 -> 46; 180 -> 1; 181 -> 56; 182 -> 147; 183 -> 77
      184 -> 150; 185 -> 192; 186 -> 122; 187 -> 214; 188 -> 66; 189 -> 117; 190 -> 161; 191 -> 237
      192 -> 146; 193 -> 17; 194 -> 38; 195 -> 148; 196 -> 95; 197 -> 19; 198 -> 59; 199 -> 97
      200 -> 182; 201 -> 81; 202 -> 63; 203 -> 70; 204 -> 116; 205 -> 20; 206 -> 184; 207 -> 105
      208 -> 177; 209 -> 230; 210 -> 170; 211 -> 229; 212 -> 0; 213 -> 194; 214 -> 218; 215 -> 85
      216 -> 93; 217 -> 53; 218 -> 155; 219 -> 112; 220 -> 213; 221 -> 43; 222 -> 3; 223 -> 219
      224 -> 149; 225 -> 115; 226 -> 10; 227 -> 33; 228 -> 37; 229 -> 124; 230 -> 54; 231 -> 243
      232 -> 48; 233 -> 156; 234 -> 187; 235 -> 71; 236 -> 74; 237 -> 144; 238 -> 30; 239 -> 79
      240 -> 136; 241 -> 190; 242 -> 99; 243 -> 51; 244 -> 39; 245 -> 250; 246 -> 174; 247 -> 52
      248 -> 107; 249 -> 87; 250 -> 40; 251 -> 137; 252 -> 29; 253 -> 5; 254 -> 13
      else -> 208
    }
  }

  private var nextId = 0

  private val myUsers: ViewableMap<ClientId, RdUserModel> = ViewableMap()
  private val myUserProperties: ViewableMap<RdUserId, RdUserProperties> = ViewableMap()
  /**
   * The key is the follower and the value is the user it follows, so each user has at most one
   * target.
   */
  @Suppress("DuplicatedCode")
  private val myFollowers: ViewableMap<ClientId, ClientId> = ViewableMap()
  private val myConnectableUsers: ViewableMap<ClientId, ConnectableUser> = ViewableMap()
  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)
  /**
   * Holds the bucket of each registered user; remove(colorBucketId) drops one occurrence, so users
   * that share a bucket are kept apart correctly.
   */
  private val occupiedColorBuckets: MutableList<Int> = mutableListOf()

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers
  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers
  /**
   * Copies the map first, so the result is a plain snapshot that does not track later changes.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }
  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  /**
   * Contains (who, whom) if `who` is following `whom`
   */
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  /**
   * Each user added to myUsers gets a ConnectableUser whose connected flag starts as true, and the
   * flowInto mirrors the removal of the user as well.
   */
  init {
    myUsers
      .flowInto(lifetime, myConnectableUsers) { rdUserModel -> ConnectableUser(rdUserModel, Property(true)) }
  }

  protected abstract fun assertIsDispatchThread()

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    // The host is registered under ClientId.localId, which the host/client helpers below compare
    // against.
    registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    // The Long is truncated to Int and used as the shared seed for every message lookup in this
    // method.
    val stringKey = 117819228763904L.toInt()
    assertIsDispatchThread()
    // A clientId that is already registered fails this assertion only when assertions are enabled;
    // otherwise it would overwrite the entry.
    assert(!users.containsKey(clientId)) { decryptString(-314103771, -314092274, stringKey) + clientId }
    // The chosen bucket is recorded right away, so the next registration is given a list that
    // includes it.
    val colorBucketId = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(colorBucketId)
    val userId = RdUserId(clientId.value)
    val properties = RdUserProperties()
    // For the ConnectableUser with this user's id, its connected flag drives properties.connected
    // for as long as that entry exists; the entry appears once myUsers is updated below.
    connectableUsers.view(lifetime) { connectableUserLifetime, entry ->
      if (entry.key.value != userId.clientIdValue) return@view
      entry.value.connected.flowInto(connectableUserLifetime, properties.connected)
    }
    // The properties are stored before the user, so observers of users can already look them up.
    myUserProperties[userId] = properties
    val user = RdUserModel(userId, userName, colorBucketId)
    myUsers[clientId] = user
    LOG.debug {
      decryptString(-314103772, -314089117, stringKey) + userName +
      decryptString(-314103769, 314106333, stringKey) + clientId.value
    }
    // The termination handler reverses the registration: it frees the color bucket and drops the
    // user, its properties, its own follow edge and every edge that targets it.
    lifetime.onTermination {
      val terminationKey = 30188298317797L.toInt()
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) { decryptString(-1026805543, -1026794362, terminationKey) + clientId.value }
      LOG.debug {
        decryptString(-1026805542, -1026792249, terminationKey) + userName +
        decryptString(-1026805541, -1026795554, terminationKey) + clientId.value
      }
      occupiedColorBuckets.remove(colorBucketId)
      myUsers.remove(clientId)
      myUserProperties.remove(userId)
      myFollowers.remove(clientId)
      // Remove any references if this client was a destination for someone
      for ((clientIdFrom, clientIdTo) in followers.toList()) {
        if (clientIdTo == clientId) {
          myFollowers.remove(clientIdFrom)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    // Throws IllegalStateException when the client is not registered.
    return users[clientId] ?: error(decryptString(593216621, -593228190, 104866514721604L.toInt()) + clientId)
  }

  /**
   * Returns null if no properties are registered for [rdUserId]
   */
  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return userProperties[RdUserId(clientId.value)]
           ?: error(decryptString(-779227328, -779250443, 137206246010987L.toInt()) + clientId)
  }

  /**
   * Follows only one hop. If B follows C, then registerFollower(A, B) stores A -> C and calls
   * onFollowingRetargeted(C, A, userB). If B follows A, A -> B is kept, which gives a mutual
   * follow.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringKey = 121706048905393L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { decryptString(-439353443, -439375346, stringKey) + who }
    // Both lookups throw for unknown users before the follower map is touched.
    val userWho = getUser(who)
    val userWhom = getUser(whom)
    LOG.info(
      decryptString(-439353442, 439379601, stringKey) + userWho.name +
      decryptString(-439353441, 439383706, stringKey) + who +
      decryptString(-439353472, 439374555, stringKey) + userWhom.name +
      decryptString(-439353471, 439353888, stringKey) + whom)
    val currentTransitiveFollowOfWhom = followers[whom]

    // Preserve transitive following
    myFollowers[who] = whom

    // With no onward target, or when the target is who itself, the direct edge stays and no
    // retarget is reported.
    if (currentTransitiveFollowOfWhom == null || currentTransitiveFollowOfWhom == who) return

    myFollowers[who] = currentTransitiveFollowOfWhom
    onFollowingRetargeted(currentTransitiveFollowOfWhom, who, userWhom)
  }

  /**
   * Requires who to be registered, since getUser throws otherwise. Removing a missing edge does
   * nothing, and users who follow who keep their edges.
   */
  fun unregisterFollower(who: ClientId) {
    val stringKey = 129733627049737L.toInt()
    assertIsDispatchThread()
    val user = getUser(who)
    LOG.info(
      decryptString(-155097029, -155098832, stringKey) + user.name +
      decryptString(-155097028, -155120101, stringKey) + who +
      decryptString(-155097027, -155099076, stringKey))
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean = isFollowing(ClientId.localId, whom)

  fun isClientFollowingHost(who: ClientId): Boolean = isFollowing(who, ClientId.localId)

  /**
   * Checks only the direct edge and performs no thread assertion.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean = followers[who] == whom

  /**
   * True only when each user's single follow target is the other user.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * A linear scan over all follow edges; the result is in map iteration order.
   */
  fun getFollowers(whom: ClientId): List<ClientId> =
    followers.entries.filter { (_, whomId) -> whomId == whom }.map { (whoId, _) -> whoId }.toList()


  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> =
    getFollowers(whom).filter { it != ClientId.localId }.toList()
}
