/*
 * Declares an extension point that compares an action's timestamp set from a request with the
 * current set for a client session. It returns a TimestampUpgradeResult, which may be null.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

interface BackendActionTimestampValidator {
  fun validate(session: ClientAppSession, actionId: String, requestSet: ActionTimestampSet, actualSet: ActionTimestampSet): TimestampUpgradeResult?

  companion object {
    val EP: ExtensionPointName<BackendActionTimestampValidator> = ExtensionPointName(decodeName(""))

    // The extension point name is stored encoded; each char is xored with a position-dependent key.
    private fun decodeName(encoded: String): String {
      val chars = encoded.toCharArray()
      val keys = intArrayOf(85, 58, 17, 99, 17, 25, 106)
      var i = 0
      do {
        // Uses the same scheme as the provider's decoder, but here each key is keys[i % 7] xored
        // with 30.
        chars[i] = (chars[i].code xor (30 xor keys[i % 7])).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }
  }
}
