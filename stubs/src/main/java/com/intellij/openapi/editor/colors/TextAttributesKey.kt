// Stand-ins for the IDE platform's text attribute keys, colour schemes and standard keys.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes

class TextAttributesKey private constructor(val externalName: String) {
  override fun toString(): String = externalName

  companion object {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic
    fun createTextAttributesKey(name: String): TextAttributesKey = keys.computeIfAbsent(name) { TextAttributesKey(it) }
  }
}

object CodeInsightColors {
  @JvmField val HYPERLINK_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("HYPERLINK_ATTRIBUTES")
  @JvmField val FOLLOWED_HYPERLINK_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("FOLLOWED_HYPERLINK_ATTRIBUTES")
}

/** A colour scheme: the attributes of each key it defines. */
class EditorColorsScheme(val attributes: Map<TextAttributesKey, TextAttributes>) {
  fun getAttributes(key: TextAttributesKey): TextAttributes? = attributes[key]
}

class EditorColorsManager private constructor() {
  @Volatile
  var globalScheme: EditorColorsScheme = EditorColorsScheme(emptyMap())

  companion object {
    private val INSTANCE = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = INSTANCE
  }
}
