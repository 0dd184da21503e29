/*
 * Turns the cached results of one suspending action-update session into three lists of models for
 * the client: presentations by action id, children by group id, and inline actions by owner id.
 * dumpUpdateSessionCaches walks each cache entry and converts it, then computes presentations for
 * groups whose children were cached without a presentation. If a target group is given,
 * checkResultForTargetGroup logs an error when the result looks incomplete. The private helpers
 * unpack the file's pooled strings into a lazily filled cache; the pools must be unpacked before
 * decryptString reads them.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Packed string pools, unpacked once when the file class is initialized
private val encryptedStrings: Array<String?> = decodeStringPools()

// Cache of strings already decoded by decryptString
private val decryptedStrings = arrayOfNulls<String>(17)

/**
 * Used only by checkResultForTargetGroup to report results that look incomplete.
 */
private val LOG = logger<BackendAsyncActionHost>()

private val CompositeIdWrapperGroupKey: Key<List<AnAction>> =
  Key.create(decryptString(45219150 - (-15255).toChar().code, -45219150 - -(-7300).toChar().code, 33075588317342L.toInt()))

/**
 * Returns presentations, group children and inline children in that order; the suspension points
 * are the service lookup and the presentation pass that runs after the cache walk.
 */
suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Assigns ids to actions that neither BackendActionIdProvider nor an ActionWithMergeId merge id
  // can name.
  val holder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)
  // Ids whose presentation came from the cache, so the later pass computes presentations only for
  // the others.
  val processed = HashSet<String>()
  // Maps each group id that has a children entry to its action; the later pass reads it back by
  // id.
  val nonTransientActions = HashMap<String, AnAction>()
  val presentationUpdatesMap = arrayListOf<ActionIdAndPresentationModel>()
  val childrenModels = arrayListOf<GroupIdAndChildrenModel>()
  val inlineModels = arrayListOf<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action , key, value  ->
    val stringSeed = 121513430918078L
    // Separators, empty actions and CompositeIdWrapperGroup wrappers get no model of their own.
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    if (action is ActionRemoteBehaviorSpecification && action.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches
    // Id lookup order is provider first, then merge id, then the holder, which always yields an
    // id.
    val id = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId ?: holder.getOrCreateId(action)
    when (key) {
      // Entries for this key hold a Presentation; the cast throws if any other type is cached
      // under it.
      decryptString(216134430 + (-5981).toChar().code, -216134430 + -(-27966).toChar().code, stringSeed.toInt()) -> {
        value as Presentation
        val model = value.toModel(action, session)
        presentationUpdatesMap += ActionIdAndPresentationModel(id, model)
        processed.add(id)
        // A missing inline-actions property ends only this entry, after its presentation has
        // already been recorded.
        val inlineActions = value.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
        val inlineActionsModels = inlineActions.mapNotNull { converter.createModel(it, options) }
        inlineModels += GroupIdAndChildrenModel(id, inlineActionsModels)
      }

      // Entries for this key hold the group's child list; frontend-only children are dropped
      // before conversion, and children the converter rejects (null) are skipped.
      decryptString(216134430 + (-5976).toChar().code, -216134430 + -(-22778).toChar().code, stringSeed.toInt()) -> {
        value as List<AnAction>
        val childModels = value.mapNotNull {
          if (it is ActionRemoteBehaviorSpecification && it.behavior == ActionRemoteBehavior.FrontendOnly) return@mapNotNull null
          converter.createModel(it, options)
        }
        childrenModels += GroupIdAndChildrenModel(id, childModels)
        // Recording the group here guarantees that the later lookup by the same id finds it.
        nonTransientActions[id] = action
      }
    }
  }
  // coroutineScope returns only after every async presentation request has finished, so all the
  // results are added before the checks below run.
  coroutineScope {
    presentationUpdatesMap.addAll(
      childrenModels.filter { it.id !in processed }.map {
        async {
          // Never null, because every childrenModels entry was added together with its
          // nonTransientActions entry.
          val action = nonTransientActions[it.id]!!
          val presentation = updateSession.presentationEx(action)
          ActionIdAndPresentationModel(it.id, presentation.toModel(action, session))
        }
      }.awaitAll()
    )
  }
  // The check only logs; the returned lists are the same with or without a target group.
  if (targetGroup != null) checkResultForTargetGroup(targetGroup, session, presentationUpdatesMap, childrenModels, nonTransientActions)
  return Triple(presentationUpdatesMap, childrenModels, inlineModels)
}

/**
 * Logs an error if the result has no models at all, or if a target group, or a group inside a
 * composite wrapper, has no children entry.
 */
private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>
) {
  val stringSeed = 107123582233435L
  // With no models at all, the message names the group's class and its id, preferring the
  // wrapper's own id.
  if (presentations.isEmpty() && children.isEmpty()) {
    val id = ((targetGroup as? CompositeIdWrapperGroup)?.id
              ?: BackendActionIdProvider.getId(targetGroup, session))
    LOG.error(decryptString(-1492100880 - -14908, 1492100880 - 28567, stringSeed.toInt()) + targetGroup.javaClass.name +
              decryptString(-1492100880 - -14907, 1492100880 - 22369, stringSeed.toInt()) + id)
  }
  else {
    // A composite wrapper is checked member by member; any other group is checked as a
    // single-element list.
    val groups = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    // Members whose id is null, or whose id is already a key in childrenMap, are left out of the
    // joined list.
    val groupsWithEmptyChildren = groups.asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull { BackendActionIdProvider.getId(it, session).takeIf { id -> childrenMap[id] == null } }
      .joinToString(separator = decryptString(-1492100880 - -14905, 1492100880 - 11005, stringSeed.toInt()))
    // An empty joined list means every group member has its children, so nothing is logged.
    if (groupsWithEmptyChildren.isNotEmpty()) LOG.error(decryptString(-1492100880 - -14904, -1492100880 - -(-27469).toChar().code, stringSeed.toInt()) + groupsWithEmptyChildren)
  }
}

// Unpacks both string pools; each pool holds length-prefixed segments masked with its own key
private fun decodeStringPools(): Array<String?> {
  // Both pools share this array, so its size must match the total number of segments in both
  // pools.
  val result = arrayOfNulls<String>(17)
  // decodePool returns the next free slot, so the second pool fills the slots after the first one.
  var index = 0
  index = decodePool("", 'W'.code, 21, result, index)
  decodePool("", '\u001a'.code, 73, result, index)
  return result
}

/**
 * Each segment after the first is preceded by one char that gives its length; the caller passes
 * the first segment's length.
 */
private fun decodePool(pool: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
  var index = start
  var segmentLength = firstLength
  // Starting at -1 lets the increment at the top of the loop skip the length char before each
  // segment after the first.
  var offset = -1
  while (true) {
    offset++
    val chars = pool.substring(offset, offset + segmentLength).toCharArray()
    var position = 0
    do {
      // Each char is XORed with the pool key and a position mask that repeats every 7 chars.
      chars[position] = (chars[position].code xor (key xor poolMask(position % 7))).toChar()
      position++
    } while (position < chars.size)
    out[index++] = String(chars).intern()
    offset += segmentLength
    // Stops when no length char follows the last segment, and returns the slot after it.
    if (offset >= pool.length) return index
    segmentLength = pool[offset].code
  }
}

/**
 * Mask values for positions 0 to 6; decodePool passes position % 7, so the else branch covers
 * position 6.
 */
private fun poolMask(position: Int): Int = when (position) {
  0 -> 46
  1 -> 83
  2 -> 53
  3 -> 65
  4 -> 112
  5 -> 20
  else -> 59
}

// Decodes a pooled string on first use and caches it
private fun decryptString(index: Int, seed: Int, key: Int): String {
  // Only the low 16 bits are kept, and the result must fall inside the 17-slot arrays.
  val slot = (index xor key xor 0x7874) and 0xffff
  if (decryptedStrings[slot] == null) {
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The shift comes from the low byte of the segment's first char, looked up in
    // substitutionShift.
    val shift = substitutionShift(chars[0].code and 0xff)
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    // Brings the key back into 0..255 after the shift is subtracted.
    if (evenKey < 0) {
      evenKey += 256
    }
    // Takes the second byte of the mixed seed and key for odd positions.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions each use their own key, and each key changes with every char, so a
    // string can only be decoded from its first char; the cache avoids repeating this work.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The 8-bit key is rotated right by 3 and XORed with the decoded char; for example, key
        // 0x01 rotates to 0x20 before the XOR.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    decryptedStrings[slot] = String(chars).intern()
  }
  return decryptedStrings[slot]!!
}

/**
 * Maps a byte 0..254 to its shift; any other value, including 255, gets the else value.
 */
private fun substitutionShift(value: Int): Int = when (value) {
  0 -> 131
  1 -> 138
  2 -> 89
  3 -> 251
  4 -> 9
  5 -> 177
  6 -> 192
  7 -> 74
  8 -> 103
  9 -> 37
  10 -> 14
  11 -> 109
  12 -> 233
  13 -> 183
  14 -> 235
  15 -> 81
  16 -> 211
  17 -> 82
  18 -> 142
  19 -> 76
  20 -> 85
  21 -> 90
  22 -> 105
  23 -> 93
  24 -> 161
  25 -> 73
  26 -> 114
  27 -> 139
  28 -> 52
  29 -> 173
  30 -> 170
  31 -> 172
  32 -> 13
  33 -> 49
  34 -> 230
  35 -> 204
  36 -> 18
  37 -> 26
  38 -> 248
  39 -> 222
  40 -> 180
  41 -> 120
  42 -> 98
  43 -> 80
  44 -> 113
  45 -> 145
  46 -> 65
  47 -> 247
  48 -> 121
  49 -> 206
  50 -> 17
  51 -> 129
  52 -> 83
  53 -> 252
  54 -> 148
  55 -> 86
  56 -> 69
  57 -> 67
  58 -> 185
  59 -> 155
  60 -> 238
  61 -> 16
  62 -> 184
  63 -> 106
  64 -> 116
  65 -> 55
  66 -> 227
  67 -> 197
  68 -> 190
  69 -> 240
  70 -> 107
  71 -> 174
  72 -> 195
  73 -> 72
  74 -> 149
  75 -> 79
  76 -> 228
  77 -> 205
  78 -> 158
  79 -> 43
  80 -> 151
  81 -> 181
  82 -> 70
  83 -> 40
  84 -> 157
  85 -> 28
  86 -> 220
  87 -> 54
  88 -> 164
  89 -> 159
  90 -> 57
  91 -> 163
  92 -> 213
  93 -> 193
  94 -> 84
  95 -> 25
  96 -> 202
  97 -> 127
  98 -> 24
  99 -> 249
  100 -> 91
  101 -> 152
  102 -> 133
  103 -> 176
  104 -> 212
  105 -> 162
  106 -> 255
  107 -> 231
  108 -> 3
  109 -> 63
  110 -> 19
  111 -> 102
  112 -> 153
  113 -> 165
  114 -> 232
  115 -> 236
  116 -> 29
  117 -> 61
  118 -> 156
  119 -> 203
  120 -> 15
  121 -> 217
  122 -> 218
  123 -> 36
  124 -> 45
  125 -> 122
  126 -> 21
  127 -> 34
  128 -> 154
  129 -> 108
  130 -> 219
  131 -> 191
  132 -> 128
  133 -> 123
  134 -> 168
  135 -> 208
  136 -> 1
  137 -> 254
  138 -> 229
  139 -> 104
  140 -> 223
  141 -> 194
  142 -> 237
  143 -> 186
  144 -> 53
  145 -> 87
  146 -> 250
  147 -> 200
  148 -> 94
  149 -> 215
  150 -> 5
  151 -> 124
  152 -> 42
  153 -> 198
  154 -> 225
  155 -> 199
  156 -> 234
  157 -> 144
  158 -> 178
  159 -> 30
  160 -> 143
  161 -> 141
  162 -> 118
  163 -> 27
  164 -> 136
  165 -> 175
  166 -> 41
  167 -> 62
  168 -> 253
  169 -> 135
  170 -> 39
  171 -> 0
  172 -> 216
  173 -> 201
  174 -> 12
  175 -> 209
  176 -> 207
  177 -> 46
  178 -> 171
  179 -> 58
  180 -> 99
  181 -> 167
  182 -> 56
  183 -> 8
  184 -> 239
  185 -> 112
  186 -> 125
  187 -> 38
  188 -> 31
  189 -> 78
  190 -> 188
  191 -> 179
  192 -> 246
  193 -> 150
  194 -> 23
  195 -> 97
  196 -> 147
  197 -> 33
  198 -> 10
  199 -> 20
  200 -> 50
  201 -> 88
  202 -> 75
  203 -> 96
  204 -> 146
  205 -> 224
  206 -> 242
  207 -> 95
  208 -> 22
  209 -> 210
  210 -> 140
  211 -> 169
  212 -> 214
  213 -> 71
  214 -> 68
  215 -> 6
  216 -> 47
  217 -> 117
  218 -> 66
  219 -> 35
  220 -> 4
  221 -> 44
  222 -> 130
  223 -> 241
  224 -> 189
  225 -> 132
  226 -> 166
  227 -> 101
  228 -> 119
  229 -> 32
  230 -> 243
  231 -> 226
  232 -> 100
  233 -> 196
  234 -> 245
  235 -> 160
  236 -> 77
  237 -> 92
  238 -> 59
  239 -> 2
  240 -> 64
  241 -> 187
  242 -> 110
  243 -> 60
  244 -> 134
  245 -> 111
  246 -> 221
  247 -> 244
  248 -> 51
  249 -> 11
  250 -> 126
  251 -> 115
  252 -> 137
  253 -> 48
  254 -> 182
  else -> 7
}
