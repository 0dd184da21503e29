/*
 * Declares an extension point that builds action timestamp sets, either from a live data context
 * or from a set that arrived as a model. The point's name is decoded once, when the companion
 * object is initialized.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

interface BackendActionTimestampProvider {
  fun createSet(dataContext: DataContext): ActionTimestampSet
  fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet

  companion object {
    val EP: ExtensionPointName<BackendActionTimestampProvider> = ExtensionPointName(decodeName(""))

    // The extension point name is stored encoded; each char is xored with a position-dependent key.
    private fun decodeName(encoded: String): String {
      val chars = encoded.toCharArray()
      val keys = intArrayOf(41, 22, 43, 7, 83, 7, 126)
      var i = 0
      do {
        // The key at position i is 36 xored with keys[i % 7], so the key table repeats every seven
        // chars.
        chars[i] = (chars[i].code xor (36 xor keys[i % 7])).toChar()
        i++
      } while (i < chars.size)
      // intern() returns the pooled canonical instance of the decoded name.
      return String(chars).intern()
    }
  }
}
