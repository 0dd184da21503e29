/*
 * Tests calculateDiff and toList over a list-backed THighlighterIterator. The diff returns the
 * names of removed old highlighters and of added new ones. Highlighters with the same range and
 * key count as equal even under different names.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HighlightersDiffCalculatorTest {
  private class H(val name: String, val start: Int, val end: Int, val key: String)

  /**
   * Walks the list by index, so start, end, current and the keys are valid only while atEnd is
   * false.
   */
  private class Iter(private val items: List<H>) : THighlighterIterator<String> {
    private var i = 0
    var disposed = false
    override fun atEnd() = i >= items.size
    override fun advance() { i++ }
    override val start get() = items[i].start
    override val end get() = items[i].end
    override val current get() = items[i].name
    override val textAttributesKeys get() = arrayOf(TextAttributesKey.createTextAttributesKey(items[i].key))
    override fun dispose() { disposed = true }
  }

  @Test
  fun `keeps equal highlighters and reports the changed, gone and new ones`() {
    // a/A and d/D match in range and key, so neither is reported. b/B share a range but differ in
    // key, c has no counterpart, and E is new.
    val old = Iter(listOf(H("a", 0, 5, "K"), H("b", 6, 9, "K"), H("c", 10, 12, "K"), H("d", 20, 30, "K")))
    val new = Iter(listOf(H("A", 0, 5, "K"), H("B", 6, 9, "STRING"), H("E", 13, 15, "K"), H("D", 20, 30, "K")))
    val (removed, added) = calculateDiff(old, new)
    assertEquals(listOf("b", "c"), removed)
    assertEquals(listOf("B", "E"), added)
  }

  @Test
  fun `a highlighter that ends earlier at the same start is added before the old one is removed`() {
    // Both start at 5 but end at 10 and 8, so the old one is removed and the new one added.
    val (removed, added) = calculateDiff(Iter(listOf(H("a", 5, 10, "K"))), Iter(listOf(H("n", 5, 8, "K"))))
    assertEquals(listOf("a"), removed)
    assertEquals(listOf("n"), added)
  }

  @Test
  fun `toList walks the iterator and disposes it`() {
    val iterator = Iter(listOf(H("a", 0, 1, "K"), H("b", 1, 2, "K")))
    assertEquals(listOf("a", "b"), iterator.toList())
    // toList must dispose the iterator once it has read all items.
    assertEquals(true, iterator.disposed)
  }
}
