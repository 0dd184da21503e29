// Stand-in for the IDE platform's popup chooser builder: it keeps what it is told and makes a plain popup around the chooser.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.ui.GenericListComponentUpdater
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.ui.JBSplitter
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer

open class PopupChooserBuilder<T> private constructor(private val chooser: JComponent) : IPopupChooserBuilder<T> {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  /** Every setting given to the builder, by name. */
  val options = LinkedHashMap<String, Any?>()
  private var itemsNamer: Function<in T, String>? = null
  private var visibleRowCount = 15
  private var autoselectOnMouseMove = true
  private var autoPackHeightOnFiltering = true

  private fun set(name: String, value: Any?): PopupChooserBuilder<T> = apply { options[name] = value }

  open fun setTitle(title: String): PopupChooserBuilder<T> = set("title", title)
  open fun setItemChosenCallback(callback: Consumer<in T>): IPopupChooserBuilder<T> = set("itemChosenCallback", callback)
  open fun setItemsChosenCallback(callback: Consumer<in Set<T>>): IPopupChooserBuilder<T> = set("itemsChosenCallback", callback)
  open fun setItemChosenCallback(runnable: Runnable): PopupChooserBuilder<T> = set("itemChosenRunnable", runnable)
  open fun setSouthComponent(cmp: JComponent): PopupChooserBuilder<T> = set("southComponent", cmp)
  open fun setCouldPin(callback: Processor<in JBPopup>?): PopupChooserBuilder<T> = set("couldPin", callback)
  open fun setRequestFocus(requestFocus: Boolean): PopupChooserBuilder<T> = set("requestFocus", requestFocus)
  open fun setResizable(forceResizable: Boolean): PopupChooserBuilder<T> = set("resizable", forceResizable)
  open fun setMovable(forceMovable: Boolean): PopupChooserBuilder<T> = set("movable", forceMovable)
  open fun setDimensionServiceKey(key: String?): PopupChooserBuilder<T> = set("dimensionServiceKey", key)
  open fun setUseDimensionServiceForXYLocation(use: Boolean): PopupChooserBuilder<T> = set("useDimensionServiceForXYLocation", use)
  open fun setCommandButton(commandButton: ActiveComponent): PopupChooserBuilder<T> = set("commandButton", commandButton)
  open fun setModalContext(modalContext: Boolean): PopupChooserBuilder<T> = set("modalContext", modalContext)
  open fun setMinSize(dimension: Dimension?): PopupChooserBuilder<T> = set("minSize", dimension)
  open fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): PopupChooserBuilder<T> =
    set("keyboardAction $keyStroke", actionListener)
  open fun setCancelKeyEnabled(enabled: Boolean): PopupChooserBuilder<T> = set("cancelKeyEnabled", enabled)
  open fun setCancelCallback(callback: Computable<Boolean>?): PopupChooserBuilder<T> = set("cancelCallback", callback)
  open fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): PopupChooserBuilder<T> = set("cancelOnClickOutside", cancelOnClickOutside)
  open fun setSettingButton(button: Component?): PopupChooserBuilder<T> = set("settingButton", button)
  open fun addListener(listener: JBPopupListener?): PopupChooserBuilder<T> = set("listener ${options.size}", listener)
  open fun setFilteringEnabled(namer: Function<Any?, String>?): PopupChooserBuilder<T> = apply { itemsNamer = namer }
  open fun setNamerForFiltering(namer: Function<in T, String>?): PopupChooserBuilder<T> = apply { itemsNamer = namer }
  open fun setFilterAlwaysVisible(state: Boolean): PopupChooserBuilder<T> = set("filterAlwaysVisible", state)
  open fun setAutoSelectIfEmpty(autoSelect: Boolean): PopupChooserBuilder<T> = set("autoSelectIfEmpty", autoSelect)
  open fun setSelectionMode(selection: Int): IPopupChooserBuilder<T> = set("selectionMode", selection)
  open fun setSelectedValue(preselection: T, shouldScroll: Boolean): IPopupChooserBuilder<T> = apply {
    (chooser as? JList<*>)?.setSelectedValue(preselection, shouldScroll)
  }
  open fun setItemSelectedCallback(c: Consumer<in T>?): IPopupChooserBuilder<T> = set("itemSelectedCallback", c)
  open fun setFont(f: Font?): IPopupChooserBuilder<T> = apply { chooser.font = f }
  @Suppress("UNCHECKED_CAST")
  open fun setRenderer(renderer: ListCellRenderer<in T>?): IPopupChooserBuilder<T> = apply {
    (chooser as? JList<T>)?.cellRenderer = renderer as ListCellRenderer<T>?
  }
  open fun getBackgroundUpdater(): GenericListComponentUpdater<T>? = null
  open fun withHintUpdateSupply(): IPopupChooserBuilder<T> = set("hintUpdateSupply", true)
  open fun addAdditionalChooseKeystroke(keyStroke: KeyStroke?): PopupChooserBuilder<T> = set("chooseKeystroke $keyStroke", keyStroke)
  open fun setContentSplitter(splitter: JBSplitter): PopupChooserBuilder<T> = set("contentSplitter", splitter)
  open fun setAdText(ad: String?): PopupChooserBuilder<T> = set("adText", ad)
  /**
   * The alignment is ignored here.
   */
  open fun setAdText(ad: String?, alignment: Int): PopupChooserBuilder<T> = set("adText", ad)
  open fun setAccessibleName(title: String?): IPopupChooserBuilder<T> = set("accessibleName", title)
  open fun getVisibleRowCount(): Int = visibleRowCount
  open fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T> = apply { this.visibleRowCount = visibleRowCount }
  open fun setCloseOnEnter(closeOnEnter: Boolean): PopupChooserBuilder<T> = set("closeOnEnter", closeOnEnter)
  open fun setFocusOwners(focusOwners: Array<out Component>): PopupChooserBuilder<T> = set("focusOwners", focusOwners)
  open fun getItemsNamer(): Function<in T, String>? = itemsNamer
  open fun getChooserComponent(): JComponent = chooser
  open fun setEastComponent(cmp: JComponent): PopupChooserBuilder<T> = set("eastComponent", cmp)
  open fun setAlpha(alpha: Float): PopupChooserBuilder<T> = set("alpha", alpha)
  open fun setMayBeParent(mayBeParent: Boolean): PopupChooserBuilder<T> = set("mayBeParent", mayBeParent)
  open fun getPreferableFocusComponent(): JComponent = chooser
  open fun addCenterComponentToContentPane(contentPane: JPanel?, component: JComponent?) {
    contentPane?.add(component, BorderLayout.CENTER)
  }
  open fun setAutoselectOnMouseMove(doAutoSelect: Boolean): PopupChooserBuilder<T> = apply { autoselectOnMouseMove = doAutoSelect }
  open fun isAutoselectOnMouseMove(): Boolean = autoselectOnMouseMove
  open fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): PopupChooserBuilder<T> =
    set("cancelOnWindowDeactivation", cancelOnWindowDeactivation)
  open fun setCancelOnOtherWindowOpen(cancelOnWindow: Boolean): IPopupChooserBuilder<T> = set("cancelOnOtherWindowOpen", cancelOnWindow)
  open fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T> =
    apply { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering }
  open fun isAutoPackHeightOnFiltering(): Boolean = autoPackHeightOnFiltering

  /** A plain popup: a panel with the chooser in its centre. */
  open fun createPopup(): JBPopup {
    // Unlike the platform builder, which turns its settings into a popup that is shown, this popup
    // is never displayed and none of the kept options, callbacks or keystrokes take effect;
    // disposing it only empties the panel.
    val content = JPanel(BorderLayout())
    addCenterComponentToContentPane(content, chooser)
    return object : JBPopup {
      override fun dispose() {
        content.removeAll()
      }
    }
  }
}
