/*
 * Holds the observable state of a port forwarding tab: three typed lists of forwarded ports, one
 * combined list kept in sync with them, and flags for selection, saving, remote mode, unsaved
 * changes and input errors. Adding or removing a port sends it, by its runtime type, to one of the
 * three lists. Each change to those lists rebuilds the combined list in reverse, direct, exposed
 * order, so a position in the combined list can be passed to removeForwardedPortAt. A companion
 * string table supplies the error text for an unknown port type, decoding an entry on first use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

/**
 * isSaving and hasNoInputErrors are var, so they can be reassigned after construction. The other
 * properties are fixed, and only their contents or values change.
 */
data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),

  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList<ForwardedPortUiData>(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList<ForwardedPortUiData>(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList<ForwardedPortUiData>(),

  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList<ForwardedPortUiData>(),
  val isRemote: Property<Boolean> = Property(false),

  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true)
) {
  /**
   * This order defines the flat index order and must match the order of the addAll calls in
   * updateAllForwardedPortsList, or indices taken from allForwardedPorts would remove the wrong
   * port.
   */
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)
  init {
    for (list in allListsForForwardedPorts) {
      // The subscription uses Lifetime.Eternal, so it is never removed while this state object
      // lives.
      list.advise(Lifetime.Eternal) { updateAllForwardedPortsList() }
    }
  }

  /**
   * The index is walked through the lists in turn. For example, with sizes 2, 3 and 1, index 4
   * skips the first list (4-2=2) and removes directForwardPorts[2]. An index at or past the total
   * size returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var localIndex = index
    for (list in allListsForForwardedPorts) {
      val size = list.size
      if (localIndex < size) {
        return list.removeAt(localIndex)
      } else {
        localIndex -= size
      }
    }
    return null
  }

  /**
   * Each port goes through addForwardedPort separately, so n ports cause n list events and n
   * rebuilds of allForwardedPorts.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    for (portData in portsData) {
      addForwardedPort(portData)
    }
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    targetList.add(portData)
  }

  /**
   * This removes the first element of the target list that equals portData. If there is no such
   * element, all lists stay unchanged.
   */
  fun removeForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    targetList.remove(portData)
  }

  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    // The first matching branch wins, so a port type matching several branches goes to the
    // earliest one.
    when (portUiData) {
      is ForwardedReversePortUiData -> {
        return reverseForwardPorts
      }
      is ForwardedExposedPortUiData -> {
        return exposedPorts
      }
      is ForwardedDirectPortUiData -> {
        return directForwardPorts
      }
      else -> {
        // error throws IllegalStateException. The message ends with the simple class name of the
        // unmatched port.
        error(decodeString(1477027830 + 15033, -1477027830 - -824, 16116194334757L.toInt()) + portUiData::class.java.simpleName)
      }
    }
  }

  private fun updateAllForwardedPortsList() {
    // Clearing and refilling sends remove and add events to observers of allForwardedPorts on
    // every rebuild, even when only one port changed.
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    /**
     * unscrambleChunk cycles through these seven values by character position.
     */
    private val CHUNK_MASKS = intArrayOf(122, 42, 83, 85, 101, 103, 2)

    /**
     * The table has 256 entries, and decodeString indexes it with a value masked to one byte.
     */
    private val SHIFT_TABLE = intArrayOf(
      40, 75, 92, 69, 6, 18, 250, 170, 142, 83,
      77, 60, 160, 191, 228, 149, 163, 44, 207, 189,
      10, 127, 28, 206, 46, 211, 252, 19, 24, 233,
      214, 153, 122, 196, 173, 143, 199, 203, 20, 119,
      64, 138, 224, 66, 140, 108, 86, 3, 67, 197,
      125, 107, 35, 88, 31, 171, 26, 38, 215, 190,
      87, 131, 175, 244, 243, 98, 61, 79, 156, 154,
      177, 146, 84, 254, 93, 139, 33, 183, 134, 101,
      62, 219, 209, 106, 0, 147, 236, 126, 37, 213,
      120, 221, 12, 193, 9, 212, 97, 80, 95, 186,
      8, 17, 235, 57, 90, 7, 174, 25, 158, 70,
      52, 56, 182, 104, 72, 161, 237, 23, 238, 181,
      68, 124, 204, 202, 137, 192, 222, 81, 22, 251,
      195, 34, 230, 187, 4, 14, 13, 109, 227, 51,
      217, 113, 248, 118, 232, 100, 242, 91, 225, 2,
      89, 73, 15, 218, 145, 21, 36, 29, 178, 111,
      239, 115, 128, 121, 43, 78, 241, 58, 179, 240,
      169, 39, 103, 141, 82, 102, 41, 74, 55, 47,
      188, 165, 246, 162, 105, 150, 176, 99, 49, 216,
      27, 5, 166, 253, 144, 129, 48, 85, 130, 247,
      151, 180, 136, 42, 65, 114, 234, 117, 200, 184,
      194, 135, 1, 152, 132, 172, 229, 245, 30, 11,
      185, 249, 76, 63, 96, 16, 208, 159, 220, 53,
      94, 255, 54, 205, 198, 155, 226, 59, 210, 157,
      112, 116, 168, 231, 71, 123, 167, 50, 133, 45,
      110, 223, 32, 164, 148, 201
    )

    /**
     * Both arrays have 34 slots. decodedStrings starts empty and fills lazily.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Unpacks the scrambled string table; each chunk is prefixed by its length
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var key = 50
      var lastPart = false
      while (true) {
        position++
        strings[count++] = unscrambleChunk(data.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The loop reads two passes, each with its own key and first chunk length, and stops after
        // the second.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 19
        position = -1
        key = 61
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(34)
    }

    /**
     * Each character is XORed with the key combined with the mask for its position modulo 7.
     */
    private fun unscrambleChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // The table slot comes from XORing id, seed and a constant, masked to 16 bits.
      val index = (id xor seed xor 0x3a87) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = salt xor seed
      // Each key byte is reduced by shift and wrapped into 0..255. For example, a low byte of 16
      // with shift 40 gives -24, then 232.
      var low = (mixed and 0xff) - shift
      if (low < 0) {
        low += 256
      }
      var high = ((mixed and 0xffff) ushr 8) - shift
      if (high < 0) {
        high += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor low).toChar()
          // The key rotates right by 3 within 8 bits and is XORed with the decoded char. For
          // example, low 1 becomes 32, and then 32 XOR the char. Even and odd positions keep
          // separate keys.
          low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor high).toChar()
          high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
