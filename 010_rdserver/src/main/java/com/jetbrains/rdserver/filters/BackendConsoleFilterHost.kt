/*
 * Runs the IDE's console and stack-trace filters on text sent from a client and answers through
 * the rd protocol model. Once the service starts, bindWithModel registers two handlers on the UI
 * thread. applyFilter turns each filter result into a highlighter or hyperlink model with a fresh
 * id. navigate reruns the filters on the same text to find the item behind a clicked hyperlink and
 * run its navigation. Both handlers work in non-blocking read actions on the application executor
 * that expire with the service lifetime, and a companion holds the logger and a table-driven
 * routine that turns encoded constants into cached strings.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

@Suppress("DialogTitleCapitalization")
class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
    /**
     * Source of ids for models built by applyFilter; each result item takes the next value, so ids
     * keep growing across calls for the life of the service.
     */
    private var idCounter = 0L;

    init {
        // Binding runs on the UI thread and is tied to serviceLifetime, so the handlers stop when
        // the service is disposed.
        serviceLifetime.launchOnUi {
            bindWithModel()
        }
    }

    private fun bindWithModel() {
        val model = session.protocolModel.filterProviderModel

        // The client sends back the text, filter kind and hyperlink model it got earlier, and no
        // item state is kept here. The filters are rerun, and the chosen item is the one whose
        // rebuilt model, given the received hyperlink's id, equals that hyperlink. If none
        // matches, the UI step gets null and nothing navigates.
        model.navigate.advise(serviceLifetime) { context ->
            ReadAction.nonBlocking<Filter.ResultItem?> {
                calculateItems(context.text,
                               context.filterKind).find { createModel(it, context.hyperlink.id) == context.hyperlink }
            }
                .expireWhen {
                    // Cancels the pending computation once the service lifetime has ended.
                    serviceLifetime.isNotAlive
                }
                .withDocumentsCommitted(session.project)
                .finishOnUiThread(ModalityState.any()) { filterItem ->
                    filterItem?.hyperlinkInfo?.navigate(session.project)
                }
                .submit(AppExecutorUtil.getAppExecutorService())
        }

        // The RdTask is returned at once and filled later from the background read action. Each
        // item gets idCounter++, so three items on a first call get 0, 1 and 2; items that
        // createModel rejects are skipped but still use up an id.
        model.applyFilter.set { _, context ->
            val result = RdTask<List<FilterHighlighterModelBase>>()
            ReadAction.nonBlocking {
                // Any exception while filtering is logged, and the client then receives an empty
                // list instead of a failed task.
                result.set(runCatching {
                    val highlighterModels = ArrayList<FilterHighlighterModelBase>()
                    for (item in calculateItems(context.text, context.filterKind)) {
                        val uid = idCounter++
                        val model = createModel(item, uid)
                        if (model != null) {
                            highlighterModels.add(model)
                        }
                    }
                    highlighterModels
                }.getOrLogException(LOG) ?: emptyList())
            }
                .expireWhen {
                    serviceLifetime.isNotAlive
                }
                .withDocumentsCommitted(session.project)
                .submit(AppExecutorUtil.getAppExecutorService())
            result
        }
    }

    private fun calculateItems(text: String, filterKind: FilterKind) : List<Filter.ResultItem> {

        // The text is wrapped in a read-only document that accepts \r, so filters can read lines
        // and offsets as they would in a console.
        val textEntity = DocumentImpl(text, true)
        textEntity.setReadOnly(true)
        val filter = createFilter(filterKind)

        val result = ArrayList<Filter.ResultItem>()
        for (line in 0 until textEntity.lineCount) {
            val lineStartOffset = textEntity.getLineStartOffset(line)
            val lineEntity = EditorHyperlinkSupport.getLineText(textEntity, line, true)

            // Run non-heavy filter on every line, passing the line's end offset
            filter.applyFilter(lineEntity, lineStartOffset + lineEntity.length)?.let {
                result.addAll(it.resultItems)
            }
        }

        // Run heavy filter on whole text
        if (filter.shouldRunHeavy()) {
            filter.applyHeavyFilter(textEntity, 0, 0) {
                result.addAll(it.resultItems)
            }
        }

        return result
    }

    private fun createFilter(filterKind: FilterKind): CompositeFilter {
        val project = session.project;
        // All enables both groups, StackTrace or Console enables one, and any other kind yields an
        // empty composite.
        val includeStacks = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
        val includeConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All

        val stackTraceFilters = if (includeStacks) {
            AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
        } else listOf()

        val consoleFilters = if (includeConsole) {
            ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { filterProvider ->
                filterProvider.getDefaultFilters(project).toList()
            }
        } else listOf()

        // Stack-trace filters come first in the composite, followed by every default filter from
        // each console filter provider.
        return CompositeFilter(project, stackTraceFilters + consoleFilters)
    }

    private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
        val colorsManager = EditorColorsManager.getInstance()
        val colorScheme = colorsManager.globalScheme

        // A followed-hyperlink style takes precedence over the item's highlight attributes;
        // otherwise tryRecoverKey works from those attributes and the global scheme and may return
        // null.
        val key = if (item.followedHyperlinkAttributes != null) {
            CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
        } else {
            tryRecoverKey(colorScheme, item.highlightAttributes)
        }

        val info = item.hyperlinkInfo;

        // Items without hyperlink info become plain highlighters, which need a key; with no key
        // the item is logged and dropped.
        if (info == null) {
            if (key == null) {
                // The warning is a decoded constant followed by the item's highlight attributes.
                LOG.warn(decodeString(-475586032, 475583405, -475592469) + item.highlightAttributes)
                return null
            }

            return FilterHighlighterModel(
                key.toModel(),
                id,
                BackendHighlighterRegistrationsHost.createDefaultProperties(key),
                item.highlightStartOffset,
                item.highlightEndOffset
            )
        }

        // The first field of the hyperlink model is taken from includeInOccurenceNavigation of the
        // hyperlink info.
        val followed = info.includeInOccurenceNavigation()
        // Hyperlinks always get a model: without a key they use the default hyperlink style.
        val key2 = key ?: CodeInsightColors.HYPERLINK_ATTRIBUTES

        return FilterHyperlinkModel(
            followed,
            key2.toModel(),
            id,
            BackendHighlighterRegistrationsHost.createDefaultProperties(key2),
            item.highlightStartOffset,
            item.highlightEndOffset
        )
    }

    companion object {
        // Per-position mask used when unpacking the encoded string table
        private val SEGMENT_KEY = intArrayOf(2, 56, 107, 79, 20, 34, 64)

        // Substitution table selected by the first char of an encoded string
        private val SHIFT_TABLE = intArrayOf(
            10, 56, 70, 246, 226, 100, 234, 173, 65, 152,
            62, 2, 164, 24, 7, 198, 105, 237, 11, 137,
            251, 63, 242, 15, 109, 219, 184, 176, 41, 94,
            144, 200, 13, 33, 165, 147, 159, 148, 96, 187,
            85, 216, 23, 83, 22, 3, 231, 172, 120, 190,
            136, 240, 185, 51, 209, 250, 79, 168, 177, 45,
            26, 243, 69, 135, 53, 32, 60, 76, 104, 194,
            197, 253, 30, 174, 38, 162, 167, 43, 87, 239,
            118, 171, 225, 49, 91, 146, 35, 229, 252, 212,
            4, 158, 166, 206, 249, 34, 129, 195, 124, 16,
            121, 221, 126, 95, 244, 39, 99, 211, 128, 125,
            245, 116, 181, 20, 235, 0, 82, 106, 1, 205,
            149, 151, 208, 71, 107, 213, 180, 122, 111, 37,
            178, 115, 139, 93, 59, 238, 189, 217, 50, 156,
            132, 74, 204, 8, 119, 36, 31, 117, 81, 103,
            27, 142, 193, 255, 98, 61, 86, 161, 241, 170,
            54, 110, 169, 138, 112, 143, 163, 236, 47, 66,
            227, 40, 232, 157, 201, 42, 12, 145, 134, 133,
            254, 67, 18, 17, 25, 210, 196, 44, 228, 113,
            78, 64, 224, 123, 215, 6, 214, 188, 230, 150,
            77, 90, 80, 203, 182, 29, 202, 179, 248, 199,
            92, 140, 153, 72, 58, 154, 186, 218, 14, 84,
            52, 88, 55, 175, 155, 114, 192, 102, 183, 247,
            57, 160, 21, 191, 89, 141, 127, 222, 97, 223,
            48, 130, 220, 101, 9, 5, 233, 108, 46, 207,
            68, 19, 28, 73, 75, 131
        )

        /**
         * Filled when the companion initializes; decodeString reads an entry the first time its
         * slot is requested.
         */
        private val STRING_TABLE: Array<String?> = readStringTable()
        /**
         * Cache of decoded entries indexed like STRING_TABLE; both have 11 slots, so a slot
         * outside 0..10 fails with an index error.
         */
        private val DECODED_STRINGS = arrayOfNulls<String>(11)
        private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)

        // Splits the two encoded blobs into length-prefixed segments and unmasks each one
        private fun readStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(11)
            var count = 0
            var blob = ""
            // The first segment's length and mask are fixed; each later length is read from the
            // character that follows the previous segment.
            var segmentLength = 7
            var mask = 118
            var offset = -1
            var secondBlob = false
            while (true) {
                offset++
                val segment = blob.substring(offset, offset + segmentLength).toCharArray()
                for (index in segment.indices) {
                    // Each character is XORed with the blob's mask combined with the key entry at
                    // its position modulo 7.
                    segment[index] = (segment[index].code xor (mask xor SEGMENT_KEY[index % 7])).toChar()
                }
                table[count++] = String(segment).intern()
                offset += segmentLength
                if (offset < blob.length) {
                    segmentLength = blob[offset].code
                    continue
                }
                // When the first blob runs out, the loop restarts on the second blob with its own
                // first length and mask; reaching the end of the second blob returns the filled
                // table.
                if (secondBlob) {
                    return table
                }
                blob = ""
                segmentLength = 19
                mask = 44
                offset = -1
                secondBlob = true
            }
        }

        // Decodes and caches one entry of the string table
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // The three arguments are XORed with a constant and cut to 16 bits, and the result
            // must fall inside the 11-entry tables.
            val slot = (index xor seed xor 0x2afe) and 0xffff
            if (DECODED_STRINGS[slot] == null) {
                val chars = STRING_TABLE[slot]!!.toCharArray()
                // The shift is the SHIFT_TABLE entry at the low byte of the first character. The
                // two starting keys are the low and second bytes of key xor seed minus that shift,
                // wrapped into 0..255. With mixed 0x1234 and shift 0x40, the even key starts at
                // 0x34-0x40+256 = 244 and the odd key at 0x12-0x40+256 = 210.
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 bits within a byte and XORed with the just-decoded character,
                // so each output depends on the earlier characters of the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The interned result is cached, so later calls for the same slot skip decoding.
                DECODED_STRINGS[slot] = String(chars).intern()
            }
            return DECODED_STRINGS[slot]!!
        }
    }
}
