/*
 * Keeps a port-forwarding tab's row data in step with per-client port events. Each listener
 * callback first drops non-user TCP ports, then calls findForwardedPortUiDataForPort to find the
 * matching row in the shared PortForwardingTabState and writes the event's new value into one of
 * that row's properties. Rows are kept in three lists (reverse, exposed and direct), and a lookup
 * searches only the list that fits the port's configuration. Most events for a port with no row
 * are dropped quietly; a few are logged. The log text comes from a table of encoded strings that
 * is decoded lazily and cached.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Listens to per-client port events. Every row it creates is tied to the given lifetime, and all
 * reads and writes go through the shared state object.
 */
class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) : PerClientPortListener {

  companion object {
    /**
     * Built once when the companion object initializes. It holds 13 slots, matching the size of
     * the decodedStrings cache.
     */
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(13)
    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Builds the table of encoded strings from the two packed blobs; each chunk is prefixed by its length.
    private fun loadEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 8
      var key = 114
      var offset = -1
      var secondPart = false
      // Walks the first blob, then switches to the second blob with its own first chunk length and
      // key. It returns once the second blob's chunks are used up.
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          val mix = when (position % 7) {
            0 -> 108
            1 -> 62
            2 -> 4
            3 -> 104
            4 -> 67
            5 -> 55
            else -> 63
          }
          // Each char is XORed with the current key mixed with a value that repeats every seven
          // positions.
          chars[position] = (chars[position].code xor (key xor mix)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        // The char right after a chunk holds the next chunk's length. The offset++ at the top of
        // the loop steps past that char before reading the next chunk.
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) {
          return strings
        }
        data = ""
        length = data.length
        chunkLength = 13
        offset = -1
        key = 9
        secondPart = true
      }
    }

    // Decodes the string selected by the given arguments and caches the result.
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // Combines the three arguments into a 16-bit index into both tables. Callers pass only
      // constant expressions.
      val index = (id xor seed xor 0x40e8) and 0xffff
      // Each index is decoded only once. Later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first char selects a shift from a fixed table. The else branch
        // covers the value 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 3; 1 -> 157; 2 -> 21; 3 -> 232; 4 -> 151; 5 -> 42; 6 -> 18; 7 -> 1
          8 -> 85; 9 -> 207; 10 -> 29; 11 -> 143; 12 -> 124; 13 -> 138; 14 -> 108; 15 -> 23
          16 -> 101; 17 -> 147; 18 -> 22; 19 -> 142; 20 -> 145; 21 -> 218; 22 -> 97; 23 -> 120
          24 -> 200; 25 -> 41; 26 -> 155; 27 -> 168; 28 -> 31; 29 -> 93; 30 -> 220; 31 -> 81
          32 -> 38; 33 -> 183; 34 -> 84; 35 -> 112; 36 -> 163; 37 -> 94; 38 -> 109; 39 -> 129
          40 -> 219; 41 -> 216; 42 -> 226; 43 -> 34; 44 -> 241; 45 -> 165; 46 -> 225; 47 -> 209
          48 -> 107; 49 -> 141; 50 -> 176; 51 -> 88; 52 -> 152; 53 -> 203; 54 -> 68; 55 -> 76
          56 -> 117; 57 -> 148; 58 -> 99; 59 -> 71; 60 -> 43; 61 -> 231; 62 -> 19; 63 -> 240
          64 -> 187; 65 -> 8; 66 -> 25; 67 -> 32; 68 -> 213; 69 -> 36; 70 -> 61; 71 -> 184
          72 -> 90; 73 -> 234; 74 -> 13; 75 -> 192; 76 -> 229; 77 -> 250; 78 -> 182; 79 -> 46
          80 -> 254; 81 -> 249; 82 -> 40; 83 -> 172; 84 -> 167; 85 -> 162; 86 -> 7; 87 -> 252
          88 -> 127; 89 -> 131; 90 -> 228; 91 -> 169; 92 -> 6; 93 -> 70; 94 -> 204; 95 -> 144
          96 -> 65; 97 -> 217; 98 -> 178; 99 -> 28; 100 -> 39; 101 -> 10; 102 -> 251; 103 -> 237
          104 -> 166; 105 -> 48; 106 -> 64; 107 -> 15; 108 -> 174; 109 -> 150; 110 -> 135; 111 -> 236
          112 -> 115; 113 -> 66; 114 -> 181; 115 -> 140; 116 -> 87; 117 -> 146; 118 -> 222; 119 -> 103
          120 -> 188; 121 -> 199; 122 -> 119; 123 -> 242; 124 -> 47; 125 -> 0; 126 -> 111; 127 -> 161
          128 -> 80; 129 -> 154; 130 -> 159; 131 -> 45; 132 -> 14; 133 -> 2; 134 -> 201; 135 -> 239
          136 -> 125; 137 -> 26; 138 -> 190; 139 -> 247; 140 -> 72; 141 -> 171; 142 -> 113; 143 -> 223
          144 -> 245; 145 -> 211; 146 -> 137; 147 -> 56; 148 -> 198; 149 -> 243; 150 -> 193; 151 -> 16
          152 -> 9; 153 -> 118; 154 -> 123; 155 -> 194; 156 -> 37; 157 -> 130; 158 -> 139; 159 -> 98
          160 -> 114; 161 -> 30; 162 -> 79; 163 -> 244; 164 -> 179; 165 -> 78; 166 -> 77; 167 -> 153
          168 -> 133; 169 -> 69; 170 -> 186; 171 -> 189; 172 -> 191; 173 -> 75; 174 -> 164; 175 -> 173
          176 -> 206; 177 -> 196; 178 -> 12; 179 -> 210; 180 -> 33; 181 -> 158; 182 -> 89; 183 -> 238
          184 -> 126; 185 -> 95; 186 -> 5; 187 -> 60; 188 -> 63; 189 -> 73; 190 -> 230; 191 -> 83
          192 -> 195; 193 -> 58; 194 -> 50; 195 -> 212; 196 -> 67; 197 -> 55; 198 -> 4; 199 -> 96
          200 -> 149; 201 -> 54; 202 -> 215; 203 -> 197; 204 -> 92; 205 -> 106; 206 -> 24; 207 -> 17
          208 -> 122; 209 -> 175; 210 -> 27; 211 -> 86; 212 -> 205; 213 -> 110; 214 -> 91; 215 -> 57
          216 -> 136; 217 -> 134; 218 -> 74; 219 -> 121; 220 -> 255; 221 -> 53; 222 -> 214; 223 -> 100
          224 -> 221; 225 -> 49; 226 -> 20; 227 -> 35; 228 -> 116; 229 -> 177; 230 -> 11; 231 -> 82
          232 -> 227; 233 -> 253; 234 -> 128; 235 -> 185; 236 -> 104; 237 -> 52; 238 -> 208; 239 -> 202
          240 -> 44; 241 -> 224; 242 -> 62; 243 -> 156; 244 -> 235; 245 -> 246; 246 -> 105; 247 -> 160
          248 -> 170; 249 -> 180; 250 -> 132; 251 -> 248; 252 -> 51; 253 -> 102; 254 -> 233
          else -> 59
        }
        // Two starting keys are formed from the low and high bytes of mask xor seed. Each has the
        // shift subtracted and is wrapped into 0..255. For example, a low byte of 10 with a shift
        // of 21 gives -11, which wraps to 245.
        val keyBits = mask xor seed
        var evenKey = (keyBits and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keyBits and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so each output depends on the
        // earlier chars in its lane.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    // Non-user TCP ports never get a row. Every callback below applies the same filter first.
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // Additions that arrive while the state reports it is saving create no row.
    if (state.isSaving) {
      return
    }

    // A row that already matches this port's target port number blocks a duplicate.
    val existingPort = findForwardedPortUiDataForPort(port)
    if (existingPort != null) {
      return
    }

    // The new row is built from the port and bound to this updater's lifetime.
    state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port))
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    // With no matching row, the removal is logged and nothing changes.
    if (uiData == null) {
      logger.info(decryptString(-1221834540 - 58526, 1221834540 + 52354, 44911251104984L.toInt()))
      return
    }
    state.removeForwardedPort(uiData)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) return
    val nameProperty = uiData.nameProperty
    if (nameProperty == null) return
    // A null new name is shown as an empty string. The old name is not used.
    nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) return
    val descriptionProperty = uiData.descriptionProperty
    if (descriptionProperty == null) return
    descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null new icon keeps the current one. Because this check runs before the lookup, no lookup
    // log line is written in that case.
    if (newIcon == null) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) return
    val icon = uiData.statusProperty
    if (icon == null) return
    val iconProperty = icon.icon
    if (iconProperty == null) return
    iconProperty.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) {
      return
    }

    val tooltip = uiData.tooltipProperty
    if (tooltip == null) {
      return
    }

    // Unlike name and description, a null tooltip is written through as null.
    tooltip.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) {
      logger.info(decryptString(-1913753070 + 18686, -1913753070 + 4872, 135044742970367L.toInt()))
      return
    }
    // Marks the row read-only and shows the reason, which may be null, as its tooltip.
    uiData.isReadOnlyProperty().set(true)
    uiData.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) return
    // The exposed URL replaces the text in the row's local port value property.
    val property = uiData.localPortValueProperty
    if (property == null) return
    property.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val uiData = findForwardedPortUiDataForPort(port)
    // The row recomputes its own state-dependent fields. A port with no row is ignored without
    // logging.
    uiData?.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // The per-client reversed check runs first, then the exposed check. A configuration that
    // satisfies both is looked up among the reverse ports.
    val sameKindPorts =
      if (port.configuration.isPerClientReversedForwardedPort()) state.reverseForwardPorts
      else if (port.configuration.isExposedPort()) state.exposedPorts
      else state.directForwardPorts

    // Two ports count as the same configuration when their target port numbers are equal; no other
    // field is compared.
    fun isTheSameConfiguration(data: ForwardedPort, port: ForwardedPort): Boolean {
      return data.targetPortNumber == port.targetPortNumber
    }

    var matchingPort: ForwardedPortUiData? = null
    for (data in sameKindPorts) {

      // A row with no stored port value does not match on configuration.
      val isPortTheSameInConf = data.forwardedPortProperty.value?.let { isTheSameConfiguration(it, port) } ?: false
      // Parses the row's remote port text. An empty or non-numeric value gives null, so this
      // fallback match cannot succeed. For example, "8080" matches a port whose target port number
      // is 8080.
      val remotePort : Int? = data.remotePortValueProperty.value.toIntOrNull()

      // Because && binds tighter than ||, this reads as: configuration match, or a non-null remote
      // port equal to the target port number. The first matching row in list order wins.
      if (isPortTheSameInConf || remotePort != null && remotePort == port.targetPortNumber) {
        matchingPort = data
        break
      }
    }

    val name = matchingPort?.name
    val conf = matchingPort?.forwardedPortProperty?.value
    // Logs every lookup, including misses, where both the name and the configuration print as
    // null.
    logger.info(decryptString(-1850446260 + 17010, 1850446260 - 21984, 96235481788508L.toInt()) + name +
                decryptString(-1850446260 + 17011, 1850446260 - 15486, 96235481788508L.toInt()) + conf)

    return matchingPort
  }
}
