/*
 * Turns Lx protocol events from a client session into AWT events for a host window and pushes them
 * through the IDE event queue. convertAndDispatchLxEvent calls convertLxEvent, which picks a
 * fromLx conversion by event type and, for window events, maps window references to host windows.
 * Before dispatch, the converted event updates focus, mouse or text selection state. Log and error
 * texts come from decode, which reads a table that unpackStrings builds when the object is first
 * initialised and caches each decoded entry in decodedStrings.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") // AWT peer internals of java.desktop
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {

    // Per-string key offsets, picked by the low byte of the first encoded char
    private val decodeKeys = intArrayOf(
        11, 99, 109, 106, 123, 160, 17, 88, 69, 255, 137, 94, 165, 198, 183, 228,
        174, 87, 242, 93, 190, 210, 216, 46, 219, 151, 145, 101, 32, 97, 140, 133,
        143, 33, 192, 95, 22, 232, 161, 235, 29, 172, 187, 176, 34, 237, 150, 207,
        202, 12, 240, 112, 86, 246, 19, 63, 3, 121, 163, 141, 57, 214, 55, 181,
        72, 0, 170, 45, 233, 119, 230, 254, 26, 241, 156, 149, 39, 58, 220, 111,
        208, 4, 28, 218, 144, 229, 1, 130, 191, 139, 91, 134, 253, 66, 162, 126,
        168, 42, 79, 5, 82, 21, 80, 248, 2, 238, 76, 117, 245, 89, 124, 84,
        250, 65, 175, 224, 212, 96, 7, 200, 98, 206, 164, 27, 131, 77, 204, 166,
        152, 16, 142, 15, 110, 104, 49, 18, 14, 118, 211, 185, 75, 60, 135, 247,
        203, 67, 59, 38, 50, 180, 225, 127, 20, 188, 92, 169, 40, 100, 167, 157,
        244, 30, 107, 31, 199, 71, 231, 177, 47, 132, 217, 13, 146, 90, 115, 158,
        44, 138, 62, 103, 227, 73, 70, 205, 41, 56, 83, 64, 189, 155, 201, 215,
        221, 178, 147, 25, 36, 249, 179, 74, 6, 53, 182, 195, 23, 9, 223, 222,
        35, 68, 105, 173, 81, 48, 148, 153, 171, 51, 186, 43, 108, 102, 116, 85,
        61, 154, 193, 8, 226, 236, 234, 37, 239, 78, 209, 243, 184, 213, 136, 251,
        196, 129, 10, 194, 52, 24, 252, 114, 125, 54, 120, 113, 159, 197, 122, 128
    )
    /**
     * Built during object initialisation, after decodeKeys; decode reads entries from it by index.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Holds one slot per entry of encodedStrings (both have 14), so decode does the work for each
     * index only once.
     */
    private val decodedStrings = arrayOfNulls<String>(14)

    private val logger = Logger.getInstance(UnattendedHostEventHelper::class.java)
    /**
     * A getter rather than a stored value, so the service is looked up again on every access.
     */
    private val hostService: LuxHostService get() = LuxHostService.getInstance()

    fun convertAndDispatchLxEvent(
        session: ClientAppSession,
        lxEvent: LxEvent,
        target: Window,
        refEvent: MouseEvent? = null
    ): AWTEvent? {
        // If conversion yields null, nothing is dispatched and the caller gets null.
        val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null

        // The guard means the message is only decoded and concatenated when trace logging is on.
        if (logger.isTraceEnabled) {
            logger.trace(decode(-49513569, 49526165, 39835772125844L.toInt()) + lxEvent
                    + decode(-49513576, -49536695, 39835772125844L.toInt()) + event)
        }

        if (event is WindowEvent) {
            if (FocusManagerImpl.FOCUS_REQUESTS_LOG.isDebugEnabled) {
                FocusManagerImpl.FOCUS_REQUESTS_LOG.debug(decode(-49513574, -49526607, 39835772125844L.toInt()) + event, null)
            }
            // The keyboard focus peer is updated only while this registry flag is off; with the
            // flag on, the peer's focused window is left unchanged here.
            if (!Registry.`is`(decode(-49513573, -49514944, 39835772125844L.toInt()))) {
                when (event.id) {
                    WindowEvent.WINDOW_GAINED_FOCUS ->
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(event.window)
                    WindowEvent.WINDOW_LOST_FOCUS ->
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(null)
                }
            }
        } else if (event is MouseEvent) {
            // The mouse info peer records the event against target before the queue dispatches it.
            IdeMouseInfoPeer.INSTANCE.processMouseEvent(event, target)
            if (event.id == MouseEvent.MOUSE_EXITED) {
                // refresh the cursor right away once the pointer leaves the window
                val peer = AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target)
                peer.updateCursorImmediately()
            }
        } else if (lxEvent is LxInputMethodEvent) {
            if (lxEvent.selectPreviousCharacter) {
                // The selection is set before dispatch, so the input method event is processed
                // with the previous character already selected.
                selectPreviousCharacter(event.source)
            }
        }

        IdeEventQueue.getInstance().dispatchEvent(event)
        return event
    }

    /**
     * Selects the single character before the caret. At caret 5 it selects 4..5; at caret 0 there
     * is nothing before it and the selection is untouched. Sources that are neither editor nor
     * text components are ignored.
     */
    private fun selectPreviousCharacter(editorComponent: Any) {
        if (editorComponent is EditorComponentImpl) {
            val editor = editorComponent.editor
            val caret = editor.caretModel.offset
            if (caret > 0)
                editor.selectionModel.setSelection(caret - 1, caret)
        } else if (editorComponent is JTextComponent) {
            val caret = editorComponent.caret.dot
            if (caret > 0) {
                editorComponent.select(caret - 1, caret)
            }
        }
    }

    private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? {
        // Each Lx event kind has its own fromLx; any other kind makes error throw an
        // IllegalStateException.
        return when (e) {
            is LxKeyEvent -> e.fromLx(clientId, target)
            is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
            is LxInputMethodEvent -> e.fromLx(clientId, target)
            is LxWindowEvent -> {
                // The lambda maps a window reference inside the event to a host Window, or to null
                // when there is none.
                e.fromLx(clientId, target) {
                    when (it) {
                        null -> null
                        is LxIdeFrameRef, is LxNonLuxWindowRef ->
                            IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
                        is LxLuxWindowRef ->
                            hostService.getAdapter(it.id)?.window
                        is LxPopupWindowRef -> {
                            // The popup can only be found through the controller session; with no
                            // session the result is null.
                            val popupWindow = application.getControllerSessionOrNull()?.let { session ->
                                BackendBeAbstractPopup.getPopupWindow(it.id, session)
                            }
                            // A missing popup is only logged as a warning; null is still handed
                            // back to fromLx.
                            if (popupWindow == null) {
                                logger.warn(decode(573738359, 573766229, 111072723006581L.toInt()) + it.id
                                        + decode(573738358, -573758090, 111072723006581L.toInt()))
                            }
                            popupWindow
                        }
                        else -> error(decode(573738353, 573752947, 111072723006581L.toInt()) + it)
                    }
                }
            }
            else -> error(decode(-1495046612, -1495061304, 47513728130861L.toInt()) + e)
        }
    }

    // Splits the two packed segments into the encoded string table; each chunk's length is stored before it
    private fun unpackStrings(): Array<String?> {
        // Masks cycle by character position modulo 7 and are combined with the segment key, so
        // with key 32 the first character is XORed with 32 xor 6 = 38.
        val chunkMasks = intArrayOf(6, 77, 119, 35, 86, 33, 93)
        val result = arrayOfNulls<String>(14)
        var count = 0
        // Each triple gives the packed data, the length of its first chunk, and its key; count
        // carries over, so the second segment continues filling the same result array.
        for ((data, firstLength, key) in listOf(Triple("", 7, 32), Triple("", 20, 89))) {
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = data.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor chunkMasks[j % 7])).toChar()
                }
                result[count++] = String(chars).intern()
                pos += length
                // After each chunk, the next character stores the following chunk's length, and
                // pos++ steps past it.
                if (pos >= data.length) break
                length = data[pos].code
                pos++
            }
        }
        return result
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
        // Only the low 16 bits are kept, and the result must land in 0..13 to address the table.
        val index = (id xor key xor 0x7908) and 0xffff
        // A cached entry is returned as it is, so seed has no effect on later calls for the same
        // index.
        decodedStrings[index]?.let { return it }
        val chars = encodedStrings[index]!!.toCharArray()
        // The base offset is chosen by the low byte of the first encoded character.
        val base = decodeKeys[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting base can go negative, so 256 is added to wrap into 0..255; for a low byte of
        // 16 and base 48, 16 - 48 = -32 becomes 224.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
            evenKey += 256
        }
        // The odd-position key comes the same way from bits 8..15 of mixed.
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
            oddKey += 256
        }
        for (j in chars.indices) {
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within a byte and XORed with the decoded character. For example, 224
            // rotates to 28, so every character depends on all earlier decoded characters of the
            // same parity.
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            } else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
        }
        // The interned result is stored in the cache before it is returned.
        val decoded = String(chars).intern()
        decodedStrings[index] = decoded
        return decoded
    }
}
