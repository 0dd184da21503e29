// Stand-in for the IDE platform's editor color schemes: one global scheme with font preferences and the attributes of
// the keys it defines.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.util.messages.Topic
import java.awt.Font

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

class FontPreferences(var fontFamily: String = Font.MONOSPACED, var regularSubFamily: String? = null, var boldSubFamily: String? = null,
                      private val sizes: MutableMap<String, Float> = HashMap()) {
  fun getSize2D(fontFamily: String): Float = sizes[fontFamily] ?: 13f
}

class EditorColorsScheme(val attributes: Map<TextAttributesKey, TextAttributes> = emptyMap(),
                         val fontPreferences: FontPreferences = FontPreferences())

class EditorColorsManager private constructor() {
  /**
   * Assigning a scheme here notifies no TOPIC listener, unlike the platform, whose setGlobalScheme
   * publishes globalSchemeChange.
   */
  @Volatile
  var globalScheme: EditorColorsScheme = EditorColorsScheme()

  companion object {
    @JvmField val TOPIC = Topic("global color scheme", EditorColorsListener::class.java)
    private val instance = EditorColorsManager()

    @JvmStatic fun getInstance(): EditorColorsManager = instance
  }
}
