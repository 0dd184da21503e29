/*
 * Keeps the thin client's view of collaborating users in step with a shared reactive UserModel.
 * bindWithModel must run first: it stores the model and subscribes to its users, followers, follow
 * target and incoming follow requests, and the other members read or fire on that model. Follow
 * and stop requests sent from here are wrapped in UserRequestFollowingCookie, so this instance's
 * own subscribers can tell them apart from requests arriving from peers. Log and error texts come
 * from decodeString, which builds each text once and caches it in a static table.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {

  companion object {
    // The strings of this class are stored encoded and decoded on first use.
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache indexed by the same slot as encodedStrings; each slot is filled on first request and
     * reused afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(31)
    private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)

    /**
     * Walks the source in segments, turning each segment into one table entry. The first segment
     * has a fixed length and each later length is read from the char just before it. After the
     * first source runs out, it switches once to a second source with its own segment length and
     * key.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 7
      var key = 35
      var onSecondBlob = false
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the segment key mixed with a mask that depends only on the
          // char's position.
          chars[index] = (chars[index].code xor (key xor segmentMask(index))).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        // While the position is still inside the source, the char here gives the next segment's
        // length.
        if (position < blobLength) {
          // each following segment is preceded by its length
          segmentLength = blob[position].code
          continue
        }
        // The second source is the last, so ending it ends the table.
        if (onSecondBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 8
        key = 21
        position = -1
        onSecondBlob = true
      }
      return table
    }

    /**
     * Because the index is taken modulo 7, the mask pattern repeats every seven chars.
     */
    private fun segmentMask(index: Int): Int = when (index % 7) {
      0 -> 20
      1 -> 99
      2 -> 49
      3 -> 32
      4 -> 78
      5 -> 74
      else -> 116
    }

    /**
     * Maps a byte value to a shift. Codes not listed, which within 0..255 means only 255, fall to
     * the else branch.
     */
    private fun charShift(code: Int): Int = when (code) {
      0 -> 47; 1 -> 108; 2 -> 252; 3 -> 180; 4 -> 239; 5 -> 151; 6 -> 48; 7 -> 247
      8 -> 172; 9 -> 158; 10 -> 72; 11 -> 118; 12 -> 140; 13 -> 80; 14 -> 31; 15 -> 44
      16 -> 18; 17 -> 170; 18 -> 106; 19 -> 202; 20 -> 15; 21 -> 174; 22 -> 176; 23 -> 237
      24 -> 109; 25 -> 193; 26 -> 128; 27 -> 131; 28 -> 94; 29 -> 88; 30 -> 84; 31 -> 115
      32 -> 164; 33 -> 214; 34 -> 154; 35 -> 208; 36 -> 104; 37 -> 75; 38 -> 130; 39 -> 161
      40 -> 169; 41 -> 255; 42 -> 145; 43 -> 99; 44 -> 153; 45 -> 241; 46 -> 135; 47 -> 188
      48 -> 57; 49 -> 125; 50 -> 189; 51 -> 245; 52 -> 226; 53 -> 46; 54 -> 33; 55 -> 129
      56 -> 113; 57 -> 136; 58 -> 111; 59 -> 87; 60 -> 77; 61 -> 198; 62 -> 227; 63 -> 175
      64 -> 60; 65 -> 7; 66 -> 203; 67 -> 82; 68 -> 190; 69 -> 132; 70 -> 194; 71 -> 221
      72 -> 10; 73 -> 37; 74 -> 27; 75 -> 229; 76 -> 42; 77 -> 201; 78 -> 253; 79 -> 142
      80 -> 235; 81 -> 61; 82 -> 22; 83 -> 231; 84 -> 4; 85 -> 86; 86 -> 105; 87 -> 78
      88 -> 133; 89 -> 62; 90 -> 25; 91 -> 244; 92 -> 139; 93 -> 234; 94 -> 171; 95 -> 68
      96 -> 187; 97 -> 200; 98 -> 167; 99 -> 126; 100 -> 8; 101 -> 34; 102 -> 56; 103 -> 20
      104 -> 215; 105 -> 3; 106 -> 117; 107 -> 121; 108 -> 150; 109 -> 0; 110 -> 236; 111 -> 220
      112 -> 73; 113 -> 40; 114 -> 173; 115 -> 166; 116 -> 199; 117 -> 165; 118 -> 230; 119 -> 54
      120 -> 124; 121 -> 228; 122 -> 243; 123 -> 12; 124 -> 219; 125 -> 63; 126 -> 249; 127 -> 156
      128 -> 114; 129 -> 119; 130 -> 32; 131 -> 11; 132 -> 186; 133 -> 24; 134 -> 29; 135 -> 83
      136 -> 149; 137 -> 178; 138 -> 232; 139 -> 85; 140 -> 146; 141 -> 26; 142 -> 213; 143 -> 224
      144 -> 89; 145 -> 240; 146 -> 254; 147 -> 160; 148 -> 58; 149 -> 251; 150 -> 159; 151 -> 91
      152 -> 14; 153 -> 141; 154 -> 137; 155 -> 177; 156 -> 191; 157 -> 79; 158 -> 110; 159 -> 16
      160 -> 183; 161 -> 116; 162 -> 147; 163 -> 66; 164 -> 216; 165 -> 81; 166 -> 144; 167 -> 211
      168 -> 21; 169 -> 71; 170 -> 195; 171 -> 204; 172 -> 5; 173 -> 102; 174 -> 192; 175 -> 185
      176 -> 43; 177 -> 70; 178 -> 205; 179 -> 23; 180 -> 212; 181 -> 196; 182 -> 38; 183 -> 207
      184 -> 2; 185 -> 223; 186 -> 162; 187 -> 210; 188 -> 222; 189 -> 134; 190 -> 155; 191 -> 123
      192 -> 49; 193 -> 52; 194 -> 67; 195 -> 250; 196 -> 206; 197 -> 35; 198 -> 92; 199 -> 30
      200 -> 238; 201 -> 197; 202 -> 168; 203 -> 246; 204 -> 9; 205 -> 98; 206 -> 157; 207 -> 1
      208 -> 51; 209 -> 53; 210 -> 242; 211 -> 69; 212 -> 90; 213 -> 97; 214 -> 182; 215 -> 100
      216 -> 13; 217 -> 179; 218 -> 101; 219 -> 122; 220 -> 209; 221 -> 36; 222 -> 112; 223 -> 59
      224 -> 107; 225 -> 138; 226 -> 95; 227 -> 143; 228 -> 152; 229 -> 6; 230 -> 17; 231 -> 218
      232 -> 96; 233 -> 55; 234 -> 74; 235 -> 225; 236 -> 50; 237 -> 103; 238 -> 28; 239 -> 184
      240 -> 76; 241 -> 64; 242 -> 148; 243 -> 217; 244 -> 93; 245 -> 127; 246 -> 120; 247 -> 39
      248 -> 45; 249 -> 233; 250 -> 181; 251 -> 41; 252 -> 65; 253 -> 248; 254 -> 163
      else -> 19
    }

    /**
     * The slot must index an existing table entry: an index outside the 31 slots throws, and a
     * null entry fails the `!!` below. Even and odd positions each keep their own running key,
     * started from the low and high byte of charKey xor seed, less the shift taken from the first
     * char.
     */
    private fun decodeString(slotKey: Int, charKey: Int, seed: Int): String {
      val slot = (slotKey xor seed xor 0xffffaa23.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = charShift(chars[0].code and 0xff)
        val mixed = charKey xor seed
        var evenKey = (mixed and 0xff) - shift
        // Subtracting the shift can go below zero, so the key is wrapped back into 0..255.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the char just
            // produced. For key 9: 9 ushr 3 = 1 and 9 shl 5 = 288, so (1 or 288) and 0xff = 33,
            // which is 00001001 rotated to 00100001.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * True only when this frontend process is not the controller.
   */
  val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController()

  /**
   * Reading this before bindWithModel has run throws UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  internal fun bindWithModel(userModel: UserModel) {
    this.model = userModel

    // view passes a per-entry lifetime `lt`, so each link made here ends when its entry leaves the
    // collection.
    connectableUsers.view(serviceLifetime) { lt, _, connectableUser ->
      val userProperties = this.model.userProperties[connectableUser.user.userId] ?: return@view
      userProperties.connected.flowInto(lt, connectableUser.connected)
    }

    // Users are registered under a sanitized name, not the raw one from the model.
    model.users.view(serviceLifetime) { lt, _, user ->
      registerUser(lt, user.sanitizeUser())
    }

    // A follower id must already be present in model.users, otherwise error() throws inside the
    // handler.
    model.followers.view(serviceLifetime) { lt, _, followerId ->
      val follower = model.users[followerId]
                     ?: error(decodeString(-475483432, 475488578, 8019179411700L.toInt()) + followerId +
                              decodeString(-475483449, 475489367, 8019179411700L.toInt()))
      logger.debug {
        decodeString(-475483450, 475464216, 8019179411700L.toInt()) + follower.userId.clientIdValue +
        decodeString(-475483451, 475474278, 8019179411700L.toInt()) + follower.name
      }
      // Tied to `lt`, so the follower is removed from followersList when it leaves
      // model.followers.
      followersList.addUnique(lt, follower)
    }

    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        logger.debug { decodeString(-1618287977, -1618296108, 84380545796263L.toInt()) }
      }
      else {
        logger.debug { decodeString(-1618287984, -1618295300, 84380545796263L.toInt()) + userId }
      }

      // A null id, or an id with no user in the model, leaves the lead empty.
      this.leadProperty.value = userId?.let { model.users[it] }
    }
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[request.userId]
                 ?: error(decodeString(-1624806591, 1624832730, 108883340738932L.toInt()) + request.userId +
                          decodeString(-1624806592, -1624804202, 108883340738932L.toInt()))
      logger.debug {
        decodeString(-1624806577, -1624812205, 108883340738932L.toInt()) + user.userId.clientIdValue +
        decodeString(-1624806578, 1624805352, 108883340738932L.toInt()) + user.name
      }
      // The request's user is only followed if the prompt is accepted, which calls startFollowing.
      UserNotifications.askForFollowOtherUser(project, user, request.force) { startFollowing(user) }
    }
    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      // A stop request must name the local user, otherwise check() throws.
      check(me.value?.userId == userId) { decodeString(1782025469, 1782026108, 101307906533061L.toInt()) }
      // Stopping and the notification happen only while a lead is actually set.
      if (lead.value != null) {
        logger.debug { decodeString(1782025466, -1782038157, 101307906533061L.toInt()) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }
    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Enables the session later through invokeLater, after every subscription above is in place.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  private fun RdUserModel.sanitizeUser(): RdUserModel {
    // Builds a copy that keeps the id and color bucket but drops every character matched by
    // notAllowedNameCharactersRegex.
    return RdUserModel(userId, RdConstants.notAllowedNameCharactersRegex.replace(name, ""), colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    logger.debug { decodeString(1442041953, 1442027506, 11423170984519L.toInt()) + user.userId }
    model.jumpTo.fire(user.userId)
  }

  fun startFollowing(user: RdUserModel) {
    // Matches by value equality. If no entry matches, or more than one does, userId is null and
    // follow is cleared.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId
    // The snapshot is taken after follow is set, whereas stopFollowing takes its snapshot before
    // clearing.
    recentLead = Property(lead.value)
  }

  fun stopFollowing() {
    val recentLeadValue = Property(lead.value)
    model.follow.value = null
    recentLead = recentLeadValue
  }

  fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks this request as local, so the followingRequest handler in bindWithModel
    // skips it.
    return UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  fun requestStopFollowing(user: RdUserModel) {
    return UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  /**
   * Returns null for an id that is not in the model.
   */
  fun getUserById(id: RdUserId) = model.users[id]

  override fun getUserProperties(user: RdUserModel) = model.userProperties[user.userId]

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // Null when there is no unattended-host control session or it has no active session.
    val controlSession = ThinClientUnattendedHostControlHost.getInstance().session.value
                        ?.model?.session?.value

    // without an active control session, or for the host, only the default actions apply
    if (controlSession == null || user.isHost) return super.createUserActions(user)

    // The kick action comes after a separator, following the default actions.
    return super.createUserActions(user) + listOf(Separator(), controlSession.createKickAction(user))
  }
}
