package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The chooser of a backend list popup (a list, table or tree) and what happens when the client picks from it:
 * [choose] runs the chosen callbacks for the picked rows.
 */
class BeListPopupContentProvider<T> private constructor(val chooser: JComponent) {
  /**
   * Only these constructors are public, so the chooser is always a table, a list or a tree.
   */
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in Set<T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  var namer: Function<in T, String>? = null
    private set
  var filterAlwaysVisible = false
    private set
  var autoSelectIfEmpty = true
    private set
  var closeOnEnter = true
    private set
  var autoselectOnMove = true
    private set
  var shouldScrollToPreselectedValue = false

  /** A list chooser is not resizable by default, a table or tree chooser is. */
  fun modifySettings(settings: BePopupSettings) {
    // This overwrites any resizable value that was set before.
    settings.resizable = chooser !is JList<*>
  }

  fun setItemChosenCallBack(callback: Consumer<in T>) {
    itemChosenCallback = callback
  }

  fun setItemsChosenCallBack(callback: Consumer<in Set<T>>) {
    itemsChosenCallback = callback
  }

  fun setItemChosenRunnable(runnable: Runnable) {
    itemChosenRunnable = runnable
  }

  fun setItemSelectedCallback(callback: Consumer<in T>?) {
    itemSelectedCallback = callback
  }

  fun setNamerForFiltering(namer: Function<in T, String>?) {
    this.namer = namer
  }

  fun setFilterAlwaysVisible(state: Boolean) {
    filterAlwaysVisible = state
  }

  fun setAutoSelectIfEmpty(autoSelect: Boolean) {
    autoSelectIfEmpty = autoSelect
  }

  fun setFont(font: Font?) {
    chooser.font = font
  }

  fun setCloseOnEnter(closeOnEnter: Boolean) {
    this.closeOnEnter = closeOnEnter
  }

  fun setAutoselectOnMove(autoselect: Boolean) {
    autoselectOnMove = autoselect
  }

  /** The client picked [items]: the chosen callbacks run, each with what it takes. */
  fun choose(items: List<T>) {
    // Only the first picked row goes to the single-item callback. An empty list skips that
    // callback, but the set callback and the runnable still run.
    items.firstOrNull()?.let { itemChosenCallback?.consume(it) }
    // Duplicate rows collapse into one entry here. For example, rows a, a, b give {a, b}.
    itemsChosenCallback?.consume(items.toSet())
    // The runnable runs last, after both item callbacks.
    itemChosenRunnable?.run()
  }
}
