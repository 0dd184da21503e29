// Stand-in for the IDE platform's Swing utilities: mnemonics are marked with '&' ("&&" is a plain '&').
package com.intellij.util.ui

object UIUtil {
  private fun markerIndex(text: String): Int {
    var i = 0
    while (i < text.length - 1) {
      if (text[i] == '&') {
        if (text[i + 1] != '&') return i
        i++
      }
      i++
    }
    return -1
  }

  /** The index, in the text without the marker, of the character the marker stands before; -1 for none. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int {
    val marker = markerIndex(text)
    return if (marker < 0) -1 else marker - text.substring(0, marker).split("&&").size + 1
  }

  @JvmStatic
  fun removeMnemonic(text: String): String {
    val marker = markerIndex(text)
    val withoutMarker = if (marker < 0) text else text.removeRange(marker, marker + 1)
    return withoutMarker.replace("&&", "&")
  }
}
