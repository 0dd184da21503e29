/*
 * Wraps the platform mod-command executor so that guest clients of a remote session have any
 * command they may not run swapped for a single error command before it reaches the base executor.
 * The interactive path identifies the caller from the editor's client when an editor is given, and
 * the batch path uses the current client. Availability is decided by recursing through composite
 * commands, and the interactive path also gates dialog-based commands on a registry flag. The
 * companion object unpacks a string table once in its init block, and decodeString unmasks entries
 * lazily to supply the bundle and registry keys used above.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

@Suppress("UsagesOfObsoleteApi")
class RemoteModCommandExecutor : ModCommandExecutorImpl() {

    /**
     * Error command substituted for a whole command that a guest may not run; its text is looked
     * up in the bundle under a key produced by decodeString.
     */
    private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(772788720 - 47996, 772788720 - 27139, 34132877855722L.toInt())))

    /**
     * Read from the registry on every access rather than cached, so changing the flag takes effect
     * on the next interactive check.
     */
    private val canShowDialog: Boolean get() = Registry.`is`(decodeString(1159314150 - 30110, 1159314150 - 19639, 138127307512020L.toInt()))

    override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
        // Non-guests pass through unchanged. For a guest, one disallowed leaf anywhere inside a
        // composite replaces the entire command, so none of its other parts run.
        val cmd = if (isGuest(editor) && !isAvailableForInteractive(command)) commandIsNotAvailable else command
        super.executeInteractively(context, cmd, editor)
    }

    /**
     * Interactive rules: system option updates are refused, conflict and option-editing commands
     * follow canShowDialog, and the other listed kinds are allowed. A composite with no children
     * passes, since all on an empty list is true.
     */
    private fun isAvailableForInteractive(command: ModCommand): Boolean {
        return when (command) {
            is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
            is ModUpdateSystemOptions,  -> false
            is ModShowConflicts,
            is ModEditOptions,
                -> canShowDialog
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModUpdateReferences,
                -> true
        }
    }

    override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
        // isGuest is called without an editor here, so the client is taken from ClientId.current.
        val cmd = if (isGuest() && !isAvailableForBatch(command)) commandIsNotAvailable else command
        return super.executeInBatch(context, cmd)
    }

    /**
     * Differs from the interactive rules only in allowing conflict and option-editing commands
     * without consulting canShowDialog; system option updates are still refused.
     */
    private fun isAvailableForBatch(command: ModCommand): Boolean {
        return when (command) {
            is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
            is ModUpdateSystemOptions,  -> false
            is ModShowConflicts,
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModEditOptions,
            is ModUpdateReferences,
                -> true
        }
    }

    private fun isGuest(editor: Editor? = null): Boolean {
        // Prefers the client that owns the editor, and falls back to the current client when no
        // editor is given or the editor yields no id.
        val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
        // A client without an application session is treated as not a guest.
        val appSession = ClientSessionsManager.getAppSession(clientId) ?: return false
        return appSession.isGuest
    }

    companion object {
        // Per-string shift picked by the first character of an encoded entry
        private val shiftTable = intArrayOf(
            95, 74, 242, 164, 180, 252, 83, 30, 25, 4,
            246, 108, 198, 16, 195, 143, 135, 237, 88, 93,
            23, 61, 175, 150, 155, 115, 140, 109, 110, 64,
            100, 54, 117, 226, 34, 77, 204, 196, 235, 185,
            248, 205, 236, 171, 112, 169, 129, 130, 187, 26,
            91, 131, 193, 33, 119, 154, 39, 245, 219, 207,
            29, 43, 213, 153, 197, 247, 103, 172, 192, 92,
            69, 55, 238, 90, 104, 217, 190, 250, 20, 212,
            50, 14, 179, 151, 211, 56, 200, 12, 231, 97,
            156, 223, 1, 251, 138, 139, 253, 228, 87, 210,
            221, 32, 66, 167, 28, 78, 121, 220, 216, 59,
            79, 8, 176, 85, 22, 86, 244, 27, 174, 170,
            243, 47, 82, 208, 11, 161, 68, 160, 133, 202,
            6, 17, 229, 113, 96, 126, 44, 214, 141, 24,
            158, 215, 182, 146, 134, 9, 227, 65, 53, 7,
            137, 178, 72, 240, 118, 2, 52, 70, 37, 136,
            71, 177, 41, 84, 127, 128, 94, 51, 40, 114,
            46, 18, 142, 111, 98, 3, 80, 159, 234, 188,
            203, 60, 73, 124, 58, 199, 233, 191, 31, 218,
            132, 206, 81, 225, 76, 48, 145, 173, 239, 224,
            42, 189, 107, 105, 75, 162, 144, 57, 249, 99,
            163, 241, 125, 183, 0, 201, 67, 10, 255, 122,
            19, 165, 254, 168, 184, 194, 101, 102, 181, 15,
            49, 209, 123, 147, 36, 5, 45, 62, 106, 230,
            232, 89, 152, 222, 186, 21, 148, 120, 157, 13,
            149, 38, 35, 166, 63, 116
        )

        /**
         * Raw entries filled by init, one slot per string, read by decodeString only on the first
         * lookup of each index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache of unmasked entries, filled lazily by decodeString so each entry is unmasked at
         * most once.
         */
        private val decodedStrings: Array<String?>

        // Splits the packed data into length-prefixed chunks and unmasks each one
        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            var data = ""
            var length = data.length
            // Only the first chunk's length is fixed here; later lengths are read from the
            // character that follows each chunk.
            var chunkLength = 26
            var offset = -1
            var key = 12
            var lastPart = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var index = 0
                do {
                    // The per-character mask cycles with period seven and is combined with the
                    // segment key, so character 7 reuses the mask of character 0.
                    val mask = when (index % 7) {
                        0 -> 89
                        1 -> 8
                        2 -> 39
                        3 -> 44
                        4 -> 38
                        5 -> 85
                        else -> 44
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // While data remains, the character at offset is the next length prefix; the
                // offset++ at the top of the loop then steps past it to the chunk body.
                if (offset < length) {
                    chunkLength = data[offset].code
                    continue
                }
                // Once the second segment is used up, unpacking stops; otherwise the loop switches
                // to the second segment with its own data, first length and key.
                if (lastPart) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = 19
                offset = -1
                key = 117
                lastPart = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        // Returns the table entry selected by id and key, decoding it on first use
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The id and key arguments are xored with a constant and cut to 16 bits to select a
            // slot, and the result must fall within the 11 slots.
            val index = (id xor key xor 0x5d9e) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first raw character picks a shift from the 256-entry table.
                val shift = shiftTable[chars[0].code and 0xff]
                val mixed = seed xor key
                // Each byte of the low 16 bits of seed xor key, minus the shift, seeds one of two
                // rolling keys; a negative result wraps into a byte, for example 10 - 30 = -20
                // becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character is unmasked, its
                // key is rotated right by three bits within a byte and xored with the unmasked
                // character, so each position depends on all earlier positions of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is interned and cached, so later calls with the same index return it
                // without unmasking again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
