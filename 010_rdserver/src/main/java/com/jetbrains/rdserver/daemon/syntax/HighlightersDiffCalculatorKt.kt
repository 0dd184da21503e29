/*
 * Compares two highlighter iterators by walking both in ascending start order, and drains an
 * iterator into a list. The walk returns which old highlighters to remove and which new ones to
 * add.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

/**
 * Stored as user data on the highlighter; contentEquals treats two null values as equal.
 */
var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

/**
 * Collects the highlighters of [old] to remove and of [iterator] to add.
 * Pairs with the same range and the same attributes keys are skipped.
 */
fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
  val removed = mutableListOf<TOld>()
  val added = mutableListOf<TNew>()
  while (!old.atEnd() || !iterator.atEnd()) {
    // Old highlighters that start before the current new one have no match, so they are removed.
    while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
      removed.add(old.current)
      old.advance()
    }
    // New highlighters that end before the current old one are added; for example, old 0..10 and
    // new 0..5 adds the new one.
    while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
      added.add(iterator.current)
      iterator.advance()
    }
    if (old.atEnd() || iterator.atEnd()) continue

    // A pair equal in range and keys is kept; otherwise the old one is removed and the new one
    // added.
    if (old.start != iterator.start || old.end != iterator.end || !old.textAttributesKeys.contentEquals(iterator.textAttributesKeys)) {
      removed.add(old.current)
      added.add(iterator.current)
    }
    iterator.advance()
    old.advance()
  }
  assert(old.atEnd() && iterator.atEnd())

  return Pair(removed, added)
}

fun <T> THighlighterIterator<T>.toList(): List<T> {
  val res = mutableListOf<T>()
  try {
    while (!atEnd())
    {
      res.add(current)
      advance()
    }
  }
  finally {
    // Disposes the iterator even if iteration throws.
    dispose()
  }

  return res
}
