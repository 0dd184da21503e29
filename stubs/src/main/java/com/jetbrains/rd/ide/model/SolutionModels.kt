// Stand-ins for the rd IDE models the protocol carries: solution, filters, quick documentation, account and files.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** The root model of a protocol; the models of the IDE attach to it as extensions. */
class Solution : RdExtBase() {
  val focusProjectWindow = Property<RdProjectId?>(null)
}

val IProtocol.solutionModel: Solution get() = getOrCreateExtension(Solution::class.java) { Solution() }

enum class FilterKind { Console, StackTrace, All }

class FilterContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHighlighterModelBase)

abstract class FilterHighlighterModelBase(val attributesKey: String, val id: Long, val properties: HighlighterProperties,
                                          val start: Int, val end: Int) {
  override fun equals(other: Any?): Boolean = other is FilterHighlighterModelBase && other.javaClass == javaClass &&
                                              other.attributesKey == attributesKey && other.id == id && other.start == start && other.end == end
  override fun hashCode(): Int = (attributesKey.hashCode() * 31 + id.hashCode()) * 31 + start
}

class FilterHighlighterModel(attributesKey: String, id: Long, properties: HighlighterProperties, start: Int, end: Int) :
  FilterHighlighterModelBase(attributesKey, id, properties, start, end)

class FilterHyperlinkModel(val followed: Boolean, attributesKey: String, id: Long, properties: HighlighterProperties, start: Int, end: Int) :
  FilterHighlighterModelBase(attributesKey, id, properties, start, end)

class HighlighterProperties(val layer: Int, val isGreedyToLeft: Boolean, val isGreedyToRight: Boolean)

class FilterApplyRequest(val text: String, val filterKind: FilterKind)

class FilterProviderModel {
  val navigate = Signal<FilterContext>()
  val applyFilter = RdCall<FilterApplyRequest, List<FilterHighlighterModelBase>>()
}

val IProtocol.filterProviderModel: FilterProviderModel get() = getOrCreateExtension(FilterProviderModel::class.java) { FilterProviderModel() }

data class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocElementInfo(val locationText: String?, val locationIcon: IconModel?, val descriptionHtml: String?) {
  constructor(descriptionHtml: String?) : this(null, null, descriptionHtml)
}

class QuickDocSession(val id: Int, val initialInfo: QuickDocElementInfo?) {
  constructor(initialInfo: QuickDocElementInfo?) : this(0, initialInfo)

  val fetchInfoByLink = RdCall<String, QuickDocElementInfo?>()
}

class HoverTooltip(val html: String)

class QuickDocHostModel {
  val startQuickDocSession = RdCall<SessionRequest, QuickDocSession?>()
  val calcHoverTooltip = RdCall<SessionRequest, HoverTooltip?>()
}

val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension(QuickDocHostModel::class.java) { QuickDocHostModel() }

val IProtocol.quickDocHostModel: QuickDocHostModel get() = solutionModel.quickDocHostModel

class FileTransmissionRequest(val name: String, val uuid: java.util.UUID)
