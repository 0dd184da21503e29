/*
 * Handles an external command line request to open a dialog on the host by name. `invokeSuspend`
 * compares the requested name against entries of an encoded string table held in the companion
 * object. A match either forwards a decoded action id to the `ShowDialogStarter` or opens a
 * settings UI on the default project. Any other name, or no name, shows an error dialog and yields
 * a result with exit code 1. The companion builds the encoded table once in its initializer, and
 * `decryptString` decodes entries on first use and caches them.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

/**
 * A suspending function value from `CoroutineScope` to `CliResult`, so an instance can be passed
 * wherever such a lambda is expected; `requestedDialog` may be null.
 */
internal class ProcessExternalCommandLineLambda(
    private val requestedDialog: String?,
    private val starter: ShowDialogStarter,
) : suspend (CoroutineScope) -> CliResult {

    /**
     * The supplied scope is not used; all work runs in the caller's coroutine through
     * `invokeSuspend`.
     */
    override suspend fun invoke(scope: CoroutineScope): CliResult = invokeSuspend()

    /**
     * Each matching branch returns `CliResult.OK` directly. Execution reaches the error path below
     * when the name is null or has no branch. It also gets there when the name's hash equals a
     * branch's hash but the decoded comparison fails, because the inner `if` has no else.
     */
    suspend fun invokeSuspend(): CliResult {
        // `toInt` keeps only the low 32 bits of the long. The same key is passed to every
        // `decryptString` call, so it must stay identical across them.
        val key = 32748180797233L.toInt()
        val dialog = requestedDialog
        // A null request skips matching entirely and falls through to the error message with a
        // decoded fallback text in place of the name.
        if (dialog != null) {
            // Dispatch on the hash first so that only the matching command name is decrypted.
            when (dialog.hashCode()) {
                -506137233 -> if (dialog == decryptString(-944845385, -944855548, key)) {
                    // The decoded argument is an action id handed to the starter. The command is
                    // reported as OK as soon as that call returns.
                    starter.invokeAction(decryptString(-944845384, 944860599, key))
                    return CliResult.OK
                }
                -475629664 -> if (dialog == decryptString(-944845390, -944840788, key)) {
                    // The project manager is obtained as a service asynchronously, which is why
                    // this path suspends. The default project is then used, so the dialog does not
                    // depend on any open project.
                    val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
                    val project = projectManager.defaultProject
                    val pluginManagerConfigurable = PluginManagerConfigurable()
                    // The configurable instance is created fresh for each request, and
                    // `editConfigurable` shows it for the default project.
                    try {
                        ShowSettingsUtil.getInstance().editConfigurable(project, pluginManagerConfigurable)
                    } finally {
                        // This runs in `finally` so the configurable's UI resources are released
                        // even when showing the dialog throws.
                        pluginManagerConfigurable.disposeUIResources()
                    }
                    return CliResult.OK
                }
                285418841 -> if (dialog == decryptString(-944845392, 944840572, key)) {
                    starter.invokeAction(decryptString(-944845383, 944851775, key))
                    return CliResult.OK
                }
                335852236 -> if (dialog == decryptString(-944845391, -944851657, key)) {
                    starter.invokeAction(decryptString(-944845382, -944858334, key))
                    return CliResult.OK
                }
                1434631203 -> if (dialog == decryptString(-944845389, 944839547, key)) {
                    val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
                    val project = projectManager.defaultProject
                    val showSettingsUtil = ShowSettingsUtil.getInstance()
                    // The `true` argument is passed through to `getConfigurableGroups`. The
                    // resulting groups are spread into `showSettingsDialog` as varargs.
                    val configurableGroups = ShowSettingsUtilImpl.getConfigurableGroups(project, true)
                    showSettingsUtil.showSettingsDialog(project, *configurableGroups)
                    return CliResult.OK
                }
            }
        }
        // The error message is built from a decoded bundle key and the requested name, or from a
        // decoded placeholder when the name is null.
        val message = CodeWithMeUnattendedHostBundle.message(
            decryptString(-944845377, -944847783, key),
            requestedDialog ?: decryptString(-944845378, 944839756, key),
        )
        // The dialog title comes from `CommonBundle` using another decoded key. This call shows UI
        // before the failure result is returned.
        Messages.showErrorDialog(message, CommonBundle.message(decryptString(-944845379, 944856996, key)))
        // Exit code 1 with the same message lets the command line caller see why the request
        // failed.
        return CliResult(1, message)
    }

    private companion object {
        /**
         * Holds the still-encoded entries produced by the initializer. `decryptString` indexes
         * into it and never changes it.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazy cache parallel to `encryptedStrings`; a null slot means that entry has not been
         * decoded yet.
         */
        private val decryptedStrings: Array<String?>

        // Splits the packed blobs into the string table, unmasking each entry.
        init {
            // The table has room for 17 entries; if the blobs held more chunks, `strings[count++]`
            // would throw.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first chunk's length is fixed here. Every later chunk in a blob takes its length
            // from the character just before it.
            var chunkLength = 8
            // Starting at -1 lets the increment at the top of the loop land on index 0 first, and
            // later step over each length character.
            var position = -1
            // Every character of a chunk is XORed with this blob-wide value combined with a mask
            // that cycles through seven values by position.
            var xorKey = 48
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var charIndex = 0
                do {
                    val mask = when (charIndex % 7) {
                        0 -> 47
                        1 -> 15
                        2 -> 116
                        3 -> 75
                        4 -> 15
                        5 -> 88
                        else -> 86
                    }
                    // For example, at `charIndex` 7 the index mod 7 is 0, so mask 47 is reused,
                    // and the character is XORed with `xorKey xor 47`.
                    chars[charIndex] = (chars[charIndex].code xor (xorKey xor mask)).toChar()
                    charIndex++
                } while (charIndex < chars.size)
                // Entries are stored in the order their chunks appear, so a chunk's position
                // across both blobs is its table index.
                strings[count++] = String(chars).intern()
                // After this step `position` points at the length character of the next chunk, if
                // one exists.
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // The flag makes the loop switch blobs exactly once, ending after the second blob
                // is exhausted.
                if (lastBlob) {
                    break
                }
                // The second blob is read with its own first-chunk length of 2 and XOR value of 2.
                // The count keeps running, so its entries follow those of the first blob.
                blob = ""
                blobLength = blob.length
                chunkLength = 2
                position = -1
                xorKey = 2
                lastBlob = true
            }
            encryptedStrings = strings
            // Starts entirely null, so each entry is decoded on its first request.
            decryptedStrings = arrayOfNulls(17)
        }

        // Decodes an entry of the string table once and caches the result.
        fun decryptString(indexSeed: Int, charSeed: Int, key: Int): String {
            // The seed is XORed with the call key and a constant, then masked to 16 bits. A result
            // of 17 or more would go past the arrays.
            val index = (indexSeed xor key xor 0x3a82) and 0xffff
            // Decoding happens once per index; later calls return the cached interned string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first encoded character picks a per-entry offset
                // from a fixed 256-way table.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 158
                    1 -> 176
                    2 -> 25
                    3 -> 1
                    4 -> 22
                    5 -> 60
                    6 -> 189
                    7 -> 136
                    8 -> 175
                    9 -> 113
                    10 -> 95
                    11 -> 211
                    12 -> 184
                    13 -> 48
                    14 -> 226
                    15 -> 228
                    16 -> 94
                    17 -> 215
                    18 -> 86
                    19 -> 248
                    20 -> 64
                    21 -> 7
                    22 -> 169
                    23 -> 107
                    24 -> 206
                    25 -> 242
                    26 -> 56
                    27 -> 148
                    28 -> 50
                    29 -> 249
                    30 -> 102
                    31 -> 218
                    32 -> 74
                    33 -> 222
                    34 -> 152
                    35 -> 33
                    36 -> 12
                    37 -> 247
                    38 -> 147
                    39 -> 18
                    40 -> 173
                    41 -> 194
                    42 -> 138
                    43 -> 182
                    44 -> 127
                    45 -> 17
                    46 -> 13
                    47 -> 71
                    48 -> 47
                    49 -> 49
                    50 -> 78
                    51 -> 183
                    52 -> 99
                    53 -> 236
                    54 -> 223
                    55 -> 208
                    56 -> 145
                    57 -> 130
                    58 -> 106
                    59 -> 193
                    60 -> 79
                    61 -> 233
                    62 -> 36
                    63 -> 230
                    64 -> 31
                    65 -> 45
                    66 -> 93
                    67 -> 162
                    68 -> 123
                    69 -> 10
                    70 -> 178
                    71 -> 235
                    72 -> 15
                    73 -> 40
                    74 -> 192
                    75 -> 227
                    76 -> 231
                    77 -> 161
                    78 -> 20
                    79 -> 126
                    80 -> 44
                    81 -> 35
                    82 -> 23
                    83 -> 128
                    84 -> 72
                    85 -> 39
                    86 -> 253
                    87 -> 114
                    88 -> 163
                    89 -> 116
                    90 -> 55
                    91 -> 30
                    92 -> 213
                    93 -> 195
                    94 -> 199
                    95 -> 197
                    96 -> 9
                    97 -> 19
                    98 -> 245
                    99 -> 120
                    100 -> 84
                    101 -> 212
                    102 -> 241
                    103 -> 43
                    104 -> 51
                    105 -> 89
                    106 -> 140
                    107 -> 179
                    108 -> 66
                    109 -> 210
                    110 -> 144
                    111 -> 237
                    112 -> 149
                    113 -> 238
                    114 -> 110
                    115 -> 186
                    116 -> 209
                    117 -> 87
                    118 -> 59
                    119 -> 104
                    120 -> 135
                    121 -> 200
                    122 -> 68
                    123 -> 58
                    124 -> 21
                    125 -> 11
                    126 -> 171
                    127 -> 111
                    128 -> 26
                    129 -> 88
                    130 -> 6
                    131 -> 85
                    132 -> 5
                    133 -> 150
                    134 -> 92
                    135 -> 255
                    136 -> 65
                    137 -> 198
                    138 -> 203
                    139 -> 101
                    140 -> 151
                    141 -> 62
                    142 -> 170
                    143 -> 109
                    144 -> 174
                    145 -> 129
                    146 -> 191
                    147 -> 119
                    148 -> 61
                    149 -> 143
                    150 -> 42
                    151 -> 37
                    152 -> 132
                    153 -> 133
                    154 -> 69
                    155 -> 103
                    156 -> 196
                    157 -> 80
                    158 -> 14
                    159 -> 82
                    160 -> 205
                    161 -> 32
                    162 -> 121
                    163 -> 146
                    164 -> 202
                    165 -> 177
                    166 -> 168
                    167 -> 96
                    168 -> 232
                    169 -> 97
                    170 -> 153
                    171 -> 0
                    172 -> 70
                    173 -> 24
                    174 -> 172
                    175 -> 188
                    176 -> 16
                    177 -> 234
                    178 -> 115
                    179 -> 52
                    180 -> 160
                    181 -> 159
                    182 -> 142
                    183 -> 57
                    184 -> 180
                    185 -> 75
                    186 -> 134
                    187 -> 252
                    188 -> 224
                    189 -> 185
                    190 -> 54
                    191 -> 250
                    192 -> 131
                    193 -> 181
                    194 -> 244
                    195 -> 46
                    196 -> 207
                    197 -> 83
                    198 -> 204
                    199 -> 28
                    200 -> 225
                    201 -> 117
                    202 -> 98
                    203 -> 118
                    204 -> 221
                    205 -> 91
                    206 -> 76
                    207 -> 137
                    208 -> 81
                    209 -> 38
                    210 -> 53
                    211 -> 166
                    212 -> 3
                    213 -> 190
                    214 -> 139
                    215 -> 167
                    216 -> 220
                    217 -> 156
                    218 -> 246
                    219 -> 243
                    220 -> 41
                    221 -> 214
                    222 -> 90
                    223 -> 217
                    224 -> 67
                    225 -> 63
                    226 -> 165
                    227 -> 105
                    228 -> 164
                    229 -> 27
                    230 -> 239
                    231 -> 201
                    232 -> 34
                    233 -> 8
                    234 -> 108
                    235 -> 2
                    236 -> 219
                    237 -> 187
                    238 -> 4
                    239 -> 122
                    240 -> 254
                    241 -> 251
                    242 -> 141
                    243 -> 125
                    244 -> 112
                    245 -> 73
                    246 -> 157
                    247 -> 77
                    248 -> 100
                    249 -> 124
                    250 -> 155
                    251 -> 154
                    252 -> 229
                    253 -> 240
                    254 -> 29
                    else -> 216
                }
                // The second seed is combined with the same key, then split into its low byte for
                // even positions and its next byte for odd positions.
                val mixedSeed = charSeed xor key
                // Subtracting the offset can go negative, and adding 256 wraps it back into
                // 0..255. For example, a low byte of 10 with offset 20 gives -10, then 246.
                var evenKey = (mixedSeed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // `ushr 8` after masking to 16 bits isolates the second-lowest byte for the
                // odd-position key.
                var oddKey = ((mixedSeed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each use their own running key, and the first character
                // is also decoded even though its encoded value chose the offset.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits, XORed with the just-decoded
                        // character, and masked to a byte. For example, key 9 rotates to 33 before
                        // that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded string is interned before caching, so repeated lookups share one
                // instance.
                decryptedStrings[index] = String(chars).intern()
            }
            // The slot was filled above when it was empty, so the non-null assertion holds on both
            // paths.
            return decryptedStrings[index]!!
        }
    }
}
