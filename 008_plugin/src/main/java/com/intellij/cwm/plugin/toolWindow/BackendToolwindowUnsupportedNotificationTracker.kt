/*
 * Shows a warning banner in the header of each tool window whose backend mode is unsupported while
 * the local session has followers, and takes the banners away when the last follower leaves. A
 * message-bus listener handles tool windows shown later, and a followers subscription adds or
 * clears banners across all tool windows at once, using an isShown flag so each transition runs
 * once. Closing a banner marks its decorator with KEY so it is not shown again, and disabling the
 * session clears those marks. The companion decodes the key name and the bundle message keys from
 * an in-memory string table.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  companion object {
    // Substitution table of the string cipher, indexed by the first char of an encrypted entry.
    private val CIPHER_TABLE = intArrayOf(
      197, 101, 89, 143, 72, 82, 122, 107, 133, 132,
      4, 231, 218, 234, 240, 253, 118, 110, 12, 174,
      22, 254, 68, 93, 124, 178, 104, 186, 108, 13,
      167, 199, 87, 50, 202, 126, 185, 113, 140, 171,
      193, 109, 86, 247, 158, 157, 205, 67, 85, 43,
      163, 209, 233, 0, 223, 203, 31, 19, 35, 8,
      52, 130, 11, 166, 189, 182, 119, 224, 6, 192,
      191, 24, 217, 42, 27, 252, 29, 147, 232, 37,
      80, 7, 34, 47, 220, 83, 58, 49, 226, 38,
      239, 103, 177, 65, 214, 61, 152, 76, 206, 201,
      95, 116, 32, 134, 184, 26, 131, 221, 62, 53,
      235, 146, 190, 60, 41, 227, 211, 66, 55, 92,
      194, 3, 20, 188, 246, 64, 219, 5, 28, 183,
      10, 204, 17, 236, 56, 165, 48, 153, 45, 33,
      129, 46, 215, 200, 14, 111, 112, 181, 173, 255,
      23, 21, 196, 81, 222, 73, 102, 136, 238, 135,
      212, 98, 16, 99, 149, 248, 59, 156, 25, 245,
      145, 207, 164, 39, 168, 225, 138, 137, 155, 70,
      74, 84, 208, 142, 195, 127, 78, 63, 150, 198,
      141, 162, 228, 96, 54, 229, 90, 144, 105, 15,
      2, 51, 170, 216, 243, 242, 18, 57, 79, 9,
      241, 97, 151, 44, 71, 30, 179, 123, 114, 88,
      251, 161, 250, 69, 75, 244, 121, 139, 100, 172,
      187, 94, 180, 176, 230, 106, 249, 148, 237, 117,
      1, 77, 115, 36, 213, 125, 128, 175, 40, 210,
      120, 159, 169, 154, 91, 160
    )

    private val CHUNK_MASKS = intArrayOf(78, 56, 116, 89, 11, 55, 106)

    /**
     * Filled once when the companion initializes; decryptedStrings caches decoded results by slot,
     * eight slots in all.
     */
    private val encryptedStrings: Array<String> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(8)

    /**
     * Marks a decorator whose banner the user closed; addNotification skips decorators carrying
     * true.
     */
    val KEY: Key<Boolean> = Key.create(decryptString(-2016992515, -2016982556, 10344559218672L.toInt()))

    private fun loadEncryptedStrings(): Array<String> {
      val result = ArrayList<String>(8)
      // The two runs are appended in order, so a slot number is the entry's position across both
      // runs combined.
      readChunks("", 7, 122, result)
      readChunks("", 30, 53, result)
      return result.toTypedArray()
    }

    // Each chunk is followed by a char that holds the length of the next chunk.
    private fun readChunks(blob: String, firstLength: Int, key: Int, out: MutableList<String>) {
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the run key XORed with CHUNK_MASKS[index % 7]; the index
          // restarts per chunk, so the mask cycle restarts too.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        }
        out.add(String(chars).intern())
        pos += length
        if (pos >= blob.length) return
        // The separator char's code is the next chunk's length, and that char itself is skipped.
        length = blob[pos].code
        pos++
      }
    }

    private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..7 or the array lookups fail.
      val slot = (id xor methodKey xor 0x2d0b) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot].toCharArray()
        // The entry's first char, reduced to its low byte, picks the shift applied to both
        // starting keys.
        val shift = CIPHER_TABLE[chars[0].code and 0xff]
        val mixed = seed xor methodKey
        // Even positions start from the low byte of seed xor methodKey, odd ones from the second
        // byte, each minus shift and wrapped back into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and mixes in the decoded char, so each char
            // depends on earlier ones of the same parity; for example 0x81 becomes 0x30 before the
            // XOR, since the bits shifted past 8 are masked off.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Cached, so each slot is decoded at most once.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * A distinct type lets the close action and removeNotification recognize banners made here and
   * leave other header components alone.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  init {
    /**
     * The local client's session must exist here; the non-null assertion throws otherwise.
     */
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    project.messageBus.connect().subscribe<ToolWindowManagerListener>(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Covers tool windows shown after followers appeared, which the followers subscription's
        // bulk pass did not reach.
        if (hasFollowers()) {
          val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
          if (backendToolWindowMode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
    })

    // Whether notifications are currently shown for the followers.
    var isShown = false
    /**
     * Fires on every change to the followers set; isShown turns repeated changes in the same state
     * into no-ops.
     */
    UserManager.getInstance(project).followers.advise(project.lifetime) { _ ->
      val hasFollowers = hasFollowers()
      if (hasFollowers && !isShown) {
        isShown = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          // Ids without a tool window object are skipped.
          val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
          val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (backendToolWindowMode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
      else if (!hasFollowers && isShown) {
        isShown = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          val toolWindow = toolWindowManager.getToolWindow(id)
          if (toolWindow != null) {
            removeNotification(toolWindow)
          }
        }
      }
    }

    /**
     * Clearing KEY when the session turns off lets dismissed banners appear again in a later
     * session; only windows with created content are touched.
     */
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (id in toolWindowManager.toolWindowIds) {
        val toolWindow = toolWindowManager.getToolWindow(id)
        if (toolWindow?.contentManagerIfCreated != null) {
          (toolWindow as? ToolWindowEx)
            ?.decorator
            ?.let { it as? InternalDecoratorImpl }
            ?.let { ClientProperty.remove(it, KEY) }
        }
      }
    }
  }

  private fun addNotification(it: ToolWindow) {
    // Windows without created content are skipped; toolWindowShown retries them later.
    if (it.contentManagerIfCreated == null) {
      return
    }

    val toolWindowDecorator = (it as? ToolWindowEx)?.decorator ?: return
    val decorator = toolWindowDecorator.let { it as? InternalDecoratorImpl } ?: return

    // The user already closed the banner on this decorator.
    if (ClientProperty.get(decorator, KEY) == true) {
      return
    }

    // An existing header component is never replaced.
    if (decorator.headerComponent == null) {
      val notification = MyNotification().apply {
        text = CodeWithMeBackendBundle.message(decryptString(-1055795967, 1055811834, 90992121346056L.toInt()))
        toolTipText = CodeWithMeBackendBundle.message(decryptString(-1055795968, -1055799176, 90992121346056L.toInt()))

        setCloseAction {
          // The header may have changed since the banner was shown, so only a banner of this type
          // is cleared and remembered as dismissed.
          val toRemove = decorator.headerComponent ?: return@setCloseAction
          if (toRemove !is MyNotification) return@setCloseAction
          ClientProperty.put(decorator, KEY, true)
          decorator.headerComponent = null
        }
      }

      decorator.headerComponent = notification
    }
  }

  private fun removeNotification(it: ToolWindow) {
    if (it.contentManagerIfCreated == null) {
      return
    }

    val toolWindowDecorator = (it as? ToolWindowEx)?.decorator ?: return
    val decorator = toolWindowDecorator.let { it as? InternalDecoratorImpl } ?: return
    // KEY is left as it is, so a dismissal stays in force until the session is disabled.
    if (decorator.headerComponent is MyNotification) {
      decorator.headerComponent = null
    }
  }

  /**
   * An empty followers set means nobody is following the local user.
   */
  private fun hasFollowers(): Boolean = UserManager.getInstance(project).followers.isNotEmpty()
}
