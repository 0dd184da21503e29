package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey

/** Walks highlighters in the order of their ranges. */
interface THighlighterIterator<T> {
  /**
   * Read start, end and current only while this is false.
   */
  fun atEnd(): Boolean
  fun advance()
  val start: Int
  val end: Int
  val current: T
  val textAttributesKeys: Array<TextAttributesKey>?
  fun dispose()
}
