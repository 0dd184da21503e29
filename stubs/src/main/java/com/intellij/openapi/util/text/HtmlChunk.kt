// Stand-in for the IDE platform's HTML fragments: text is escaped, elements wrap their children.
package com.intellij.openapi.util.text

abstract class HtmlChunk {
  abstract override fun toString(): String

  class Text(private val text: String) : HtmlChunk() {
    override fun toString(): String = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
  }

  class Element(private val tag: String, private val children: List<HtmlChunk> = emptyList()) : HtmlChunk() {
    fun children(chunks: List<HtmlChunk>): Element = Element(tag, children + chunks)

    override fun toString(): String = if (children.isEmpty()) "<$tag/>" else "<$tag>${children.joinToString("")}</$tag>"
  }

  companion object {
    @JvmStatic fun html(): Element = Element("html")

    @JvmStatic fun br(): Element = Element("br")
  }
}

class HtmlBuilder {
  private val chunks = ArrayList<HtmlChunk>()

  fun append(text: String): HtmlBuilder = apply { chunks.add(HtmlChunk.Text(text)) }

  fun br(): HtmlBuilder = apply { chunks.add(HtmlChunk.br()) }

  fun wrapWith(element: HtmlChunk.Element): HtmlChunk.Element = element.children(chunks)

  override fun toString(): String = chunks.joinToString("")
}
