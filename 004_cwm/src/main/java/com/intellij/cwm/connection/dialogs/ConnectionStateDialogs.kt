/*
 * Shows the guest-side dialog for a connection that was declined or whose session ended, chosen by
 * the exit code. handleConnectionState turns a Declined state into a Terminated one through
 * toTerminatedState and passes it to processState. A Terminated state goes to handleSessionExit,
 * which moves onto the EDT and calls showConnectionDialog with dispatchExitCode as the close
 * callback. The message keys, fallback texts and error prefixes are built by the companion's
 * decode from tables that are filled once in its init block, and each decoded string is cached
 * after first use.
 */
package com.intellij.cwm.connection.dialogs

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.session.ConnectionHandlers
import com.jetbrains.thinclient.session.SessionExitCode
import com.jetbrains.thinclient.session.messages.DeclineReasonText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConnectionStateDialogs(scope: CoroutineScope) : ConnectionHandlers.StateHandler(scope) {
  /**
   * Built once at construction, so a current client session must exist then; the session's client
   * id is appended after a decoded prefix and used only in the unknown-code error.
   */
  val sessionLabel: String =
    decode(2146664460 + (-28343).toChar().code, -2146664460 + -(-23051).toChar().code, 77728171420605L.toInt()) +
        ClientSessionsUtil.getCurrentSession(application).clientId.value

  /**
   * Only Declined and Terminated states are acted on; every other state kind is ignored.
   */
  suspend fun handleConnectionState(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> processState(toTerminatedState(state))
      is ConnectionStateKind.Terminated -> handleSessionExit(state.exitCode, state.message)
      else -> {}
    }
  }

  suspend fun handleSessionExit(exitCode: Int, message: String?) {
    // ModalityState.any() lets the dialog open even while another modal dialog is showing.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The callback passes on the original integer exit code, not the mapped SessionExitCode.
      showConnectionDialog(toConnectionCode(exitCode), message) { dispatchExitCode(exitCode) }
    }
  }

  /**
   * Must run on the EDT, which is asserted below. Each code either shows nothing, shows a dialog,
   * or throws, and onClose is either called here, handed to the GuestNotifications dialog, or
   * skipped.
   */
  fun showConnectionDialog(
    connectionCode: SessionExitCode,
    message: String?,
    onClose: (() -> Unit)? = null,
  ) {
    // One salt shared by every decode call in this method; each call's index, key and salt
    // together select and unmask a single stored string.
    val stringKey = 91127727867164L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // Codes for a connection that is still active return at once and never call onClose.
      SessionExitCode.CONNECTION_ACTIVE,
      SessionExitCode.CONNECTION_ACTIVE_UNKNOWN_CODE,
        -> return
      // A disconnect shows no dialog and only runs the close callback.
      SessionExitCode.CONNECTION_DISCONNECTED,
      SessionExitCode.CONNECTION_DISCONNECTED_UNKNOWN_CODE,
        -> {
        onClose?.invoke()
      }
      SessionExitCode.GUEST_LIMIT_REACHED ->
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      SessionExitCode.HOST_LAUNCHED -> {
        // showErrorDialog is modal, so onClose below runs only after the user closes it.
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decode(-1406774310 - -27676, -1406774310 - -28042, stringKey)),
          PlatformFrontendSplitBundle.message(decode(-1406774310 - -27671, 1406774310 - (-29422).toChar().code, stringKey)),
        )
        onClose?.invoke()
      }
      SessionExitCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // This code needs a message to show; a null message throws IllegalArgumentException instead
      // of opening the dialog.
      SessionExitCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
        message ?: throw IllegalArgumentException(
          decode(-1406774310 - -27670, -1406774310 - -29188, stringKey).toString(),
        ),
        onClose,
      )
      SessionExitCode.CONNECTION_DECLINED,
      SessionExitCode.OTHER_CONTROLLER_LAUNCHED,
        -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      SessionExitCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      SessionExitCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      SessionExitCode.PEER_EXIT -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      SessionExitCode.HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // Timeouts and general errors share one dialog, which falls back to a text from
      // CodeWithMeCommonBundle when no message was given.
      SessionExitCode.TIMEOUT_ERROR,
      SessionExitCode.GENERAL_ERROR,
        -> GuestNotifications.showCwmErrorDialog(
        message
          ?: CodeWithMeCommonBundle.message(
            decode(-1406774310 - -27673, -1406774310 - -25032, stringKey),
          ),
        onClose = onClose,
      )
      else ->
        throw IllegalStateException(
          sessionLabel + decode(-1406774310 - -27672, -1406774310 - -(-23903).toChar().code, stringKey) +
              connectionCode,
        )
    }
  }

  /**
   * Only UserDeclined, GuestLimitReached, OtherControllerLaunched and HostExit are mapped, each to
   * the matching exit code and its DeclineReasonText; any other reason throws
   * IllegalStateException.
   */
  private fun toTerminatedState(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val (connectionCode, message) =
      when (declined.reason) {
        ConnectionDeclineReason.UserDeclined ->
          SessionExitCode.CONNECTION_DECLINED to
            DeclineReasonText(ConnectionDeclineReason.UserDeclined).text()
        ConnectionDeclineReason.GuestLimitReached ->
          SessionExitCode.GUEST_LIMIT_REACHED to
            DeclineReasonText(ConnectionDeclineReason.GuestLimitReached).text()
        ConnectionDeclineReason.OtherControllerLaunched ->
          SessionExitCode.OTHER_CONTROLLER_LAUNCHED to
            DeclineReasonText(ConnectionDeclineReason.OtherControllerLaunched).text()
        ConnectionDeclineReason.HostExit ->
          SessionExitCode.HOST_EXIT to
            DeclineReasonText(ConnectionDeclineReason.HostExit).text()
        else -> throw IllegalStateException(
          decode(-524411070 + -(-7534).toChar().code, 524411070 + (-22560).toChar().code, 37989510202961L.toInt()) +
              declined.reason,
        )
      }
    // The enum is turned back into an integer with exitCode(), since Terminated holds a raw code.
    return ConnectionStateKind.Terminated(
      connectionCode.exitCode(),
      message,
    )
  }

  companion object {
    /**
     * Cycled with j % 7 so that each position in a segment gets its own mask.
     */
    private val SEGMENT_KEYS = intArrayOf(17, 102, 113, 48, 17, 56, 22)

    /**
     * Holds 256 entries, so indexing it with any byte value from 0 to 255 stays in bounds.
     */
    private val BYTE_KEYS = intArrayOf(
      224, 22, 231, 111, 205, 128, 96, 211, 78, 45,
      105, 38, 44, 140, 6, 220, 213, 27, 32, 127,
      155, 13, 254, 239, 180, 203, 21, 167, 70, 106,
      212, 217, 255, 33, 47, 55, 132, 159, 56, 71,
      51, 7, 150, 114, 179, 94, 60, 1, 129, 35,
      29, 86, 91, 170, 72, 42, 187, 178, 148, 100,
      207, 251, 67, 43, 87, 189, 177, 199, 206, 12,
      83, 11, 163, 28, 182, 228, 85, 219, 57, 79,
      102, 204, 73, 10, 171, 110, 37, 218, 119, 244,
      124, 227, 215, 164, 250, 65, 154, 186, 84, 193,
      232, 169, 81, 246, 62, 25, 142, 40, 31, 156,
      66, 108, 112, 139, 165, 52, 18, 136, 166, 152,
      153, 141, 104, 63, 135, 89, 226, 253, 202, 144,
      131, 172, 157, 216, 192, 198, 174, 195, 68, 103,
      175, 184, 194, 3, 190, 176, 20, 2, 8, 209,
      53, 121, 5, 235, 77, 222, 98, 200, 168, 147,
      90, 221, 116, 99, 247, 233, 88, 249, 61, 196,
      138, 59, 4, 17, 107, 229, 120, 242, 109, 64,
      23, 238, 158, 46, 146, 95, 50, 82, 126, 49,
      69, 248, 240, 188, 41, 245, 122, 181, 115, 97,
      24, 230, 201, 0, 185, 208, 183, 252, 16, 39,
      117, 210, 143, 36, 76, 74, 26, 223, 237, 134,
      14, 92, 234, 151, 241, 58, 191, 130, 125, 161,
      133, 123, 9, 30, 93, 54, 236, 149, 75, 145,
      80, 19, 173, 101, 162, 160, 113, 118, 48, 225,
      137, 197, 34, 15, 214, 243,
    )

    /**
     * Both arrays have nine slots, so decode works only for a computed slot from 0 to 8.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed blobs into their segments and strips the per-segment xor layer.
    init {
      // count moves forward by one per segment, filling the slots in order across both blobs.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 2
      var offset = -1
      var xorKey = 2
      var secondBlob = false
      // Each pass reads one segment of segmentLength chars at offset, unmasks it, and then reads
      // the next segment's length from the char that follows it.
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + segmentLength).toCharArray()
        var j = 0
        do {
          // Every char is XORed with the blob's xorKey mixed with a cycling SEGMENT_KEYS entry.
          chars[j] = (chars[j].code xor (xorKey xor SEGMENT_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // While chars remain, the next char holds the next length, and the offset++ at the top of
        // the loop skips past it.
        if (offset < blobLength) {
          segmentLength = blob[offset].code
          continue
        }
        // The loop stops after the second blob is used up; the first time through, it switches to
        // the second blob with a first length of 30 and a key of 71.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 30
        offset = -1
        xorKey = 71
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Resolves a stored string constant once and caches the result.
    private fun decode(index: Int, key: Int, salt: Int): String {
      // Only the low 16 bits are kept, so the callers' constants must reduce to a valid index.
      val slot = (index xor salt xor 0xfffffae9.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored char chooses the shift that is taken off both starting
        // keys.
        val shift = BYTE_KEYS[chars[0].code and 0xff]
        val mixed = key xor salt
        // For example, a mixed low byte of 0x34 with a shift of 0x40 gives -12, which is wrapped
        // to 244.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        // The second byte of mixed, minus the same shift and wrapped the same way, seeds the key
        // for odd positions.
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor even).toChar()
            // The key is rotated right by 3 bits within a byte and then mixed with the char just
            // decoded, so even and odd positions each form their own chain.
            even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
          } else {
            chars[k] = (chars[k].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Caching the result means later calls for the same slot skip the decoding work.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
