/*
 * Turns a Swing component tree into the BE controls a client shows. A registered converter for the
 * component's class takes precedence. Otherwise labels, text components and lists get dedicated
 * controls, and other containers recurse into their children. Labels, text boxes and lists are
 * tracked so that enabled state, visibility and tooltip follow the component. Text boxes and list
 * selection also send the client's edits back to Swing.
 */
package com.jetbrains.rdserver.ui.converters

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.initDefaultProperties
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.withBorder
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.withSizeConstraints
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import java.awt.Container
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.text.JTextComponent

// The converters by component class, first match wins; each is made on first use.
private val converters: List<Pair<Class<*>, Lazy<RdConverter<*>>>> = listOf(
  NewItemSimplePopupPanel::class.java to lazy { NewItemSimplePopupPanelConverter() },
  JComboBox::class.java to lazy { JComboBoxConverter<Any?>() },
)

/**
 * The BE control a client shows for this component: its own converter's result, or else a label, a text box, a list
 * or a panel of the converted children.
 */
@Suppress("UNCHECKED_CAST")
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  // isInstance also matches subclasses, so list order decides which converter applies. The first
  // class the component extends wins, and only then is its lazy converter built.
  val converter = converters.firstOrNull { it.first.isInstance(this) }?.second?.value as RdConverter<Component>?
  if (converter != null) return converter.convert(this, trackOptions, lifetime)
  // JLabel and JTextComponent are themselves JComponents, so their branches must come before the
  // generic JComponent branch. A plain Container gets neither default properties, a border nor
  // size constraints.
  return when (this) {
    is JLabel -> BeLabel(false).apply { text.set(this@toBeModel.text.orEmpty()) }.tracked(this, trackOptions, lifetime)
    is JTextComponent -> convertTextComponent(this, trackOptions, lifetime)
    is JList<*> -> convertList(this, trackOptions, lifetime)
    is JComponent -> BeControl(components.map { it.toBeModel(trackOptions, lifetime) })
      .apply { initDefaultProperties(this@toBeModel) }
      .withBorder(this, trackOptions.beConversionContext)
      .withSizeConstraints(this, trackOptions.beConversionContext)
    is Container -> BeControl(components.map { it.toBeModel(trackOptions, lifetime) })
    else -> BeControl().apply { visible.set(if (isVisible) ControlVisibility.Visible else ControlVisibility.Hidden) }
  }
}

private fun <T : BeControl> T.tracked(component: Component, trackOptions: TrackOptions, lifetime: Lifetime): T = apply {
  if (component is JComponent) ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, this, lifetime)
}

private fun convertTextComponent(component: JTextComponent, trackOptions: TrackOptions, lifetime: Lifetime): BeTextBox =
  BeTextBox().apply {
    text.set(component.text.orEmpty())
    if (trackOptions.modelChangeTrack) {
      text.change.advise(lifetime) {
        // Skips echoes: when the client's text already equals the Swing text, nothing is set and
        // the before/after hooks do not run.
        if (component.text != it) {
          trackOptions.beforeModelChange?.invoke()
          component.text = it
          trackOptions.afterModelChange?.invoke()
        }
      }
    }
  }.tracked(component, trackOptions, lifetime)

private fun convertList(list: JList<*>, trackOptions: TrackOptions, lifetime: Lifetime): BeTreeGrid {
  @Suppress("UNCHECKED_CAST")
  val typed = list as JList<Any?>
  // One line is built per model element present at conversion time; later model changes do not add
  // or remove lines.
  val lines = (0 until list.model.size).map { i ->
    val renderer = typed.cellRenderer.getListCellRendererComponent(typed, typed.model.getElementAt(i), i, false, false)
    // Each renderer component is converted with componentChangeTrack false, so it is a snapshot
    // that is never listened to.
    BeTreeGridLine(renderer.toBeModel(TrackOptions(trackOptions.session, false), lifetime)).apply {
      isSelected.set(list.isSelectedIndex(i))
      // Only a selection made by the client is passed back, and only when it differs from the
      // current index. A deselection leaves Swing unchanged.
      isSelected.change.advise(lifetime) { selected -> if (selected && list.selectedIndex != i) list.selectedIndex = i }
    }
  }
  return BeTreeGrid(lines).tracked(list, trackOptions, lifetime)
}
