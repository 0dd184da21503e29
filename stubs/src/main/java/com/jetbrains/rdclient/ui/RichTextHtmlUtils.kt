// Stand-in for the frontend's rich-text helper: attributed parts `<attr name="...">text</attr>` become styled spans.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  private val attributed = Regex("""<attr name="([^"]*)">(.*?)</attr>""", RegexOption.DOT_MATCHES_ALL)

  fun highlightAttributedParts(html: String): String? =
    attributed.replace(html) { "<span class=\"${it.groupValues[1]}\">${it.groupValues[2]}</span>" }
}
