// Stand-in for the IDE platform's Kotlin UI DSL: rows of Swing components in a DialogPanel, with bindings applied on apply().
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import java.awt.Component
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.reflect.KMutableProperty0

enum class RightGap(val pixels: Int) { SMALL(6), COLUMNS(16) }
enum class TopGap(val pixels: Int) { SMALL(8), MEDIUM(16) }
enum class AlignX { LEFT, CENTER, RIGHT, FILL }

open class IntelliJSpacingConfiguration {
  open val verticalComponentGap: Int = 6
}

interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  Panel(dialogPanel, dialogPanel, IntelliJSpacingConfiguration()).init()
  return dialogPanel
}

class Panel internal constructor(internal val owner: DialogPanel, internal val container: JPanel, internal var spacing: IntelliJSpacingConfiguration) {
  internal var radioGroup: ButtonsGroup? = null

  init {
    container.layout = BoxLayout(container, BoxLayout.Y_AXIS)
  }

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val rowPanel = JPanel(FlowLayout(FlowLayout.LEFT, 0, spacing.verticalComponentGap / 2))
    rowPanel.alignmentX = Component.LEFT_ALIGNMENT
    container.add(rowPanel)
    return Row(this, rowPanel).apply {
      // The label goes into the row's own flow with a small gap here, while the platform's DSL
      // puts row labels in a column of their own, aligned across the panel's rows.
      if (label != null) label(label).gap(RightGap.SMALL)
      init()
    }
  }

  fun panel(init: Panel.() -> Unit): Panel {
    val nested = JPanel().apply { alignmentX = Component.LEFT_ALIGNMENT }
    container.add(nested)
    return Panel(owner, nested, spacing).also { it.radioGroup = radioGroup; it.init() }
  }

  fun customizeSpacingConfiguration(configuration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) {
    val saved = spacing
    spacing = configuration
    init()
    spacing = saved
  }

  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroup(owner)
    val saved = radioGroup
    radioGroup = group
    if (!title.isNullOrEmpty()) row { label(title) }
    init()
    radioGroup = saved
    return group
  }
}

class ButtonsGroup internal constructor(private val owner: DialogPanel) {
  internal val buttons = ArrayList<Pair<JRadioButton, Any?>>()
  private val swingGroup = ButtonGroup()

  internal fun add(button: JRadioButton, value: Any?) {
    buttons += button to value
    swingGroup.add(button)
  }

  /** Selects the button of the property's value, and writes the selected button's value back on apply. */
  fun <T> bind(property: MutableProperty<T>, type: Class<T>): ButtonsGroup {
    buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true
    owner.appliers += { buttons.firstOrNull { it.first.isSelected }?.let { property.set(type.cast(it.second)) } }
    return this
  }
}

class Row internal constructor(private val parent: Panel, private val rowPanel: JPanel) {
  private fun <T : JComponent> cell(component: T): Cell<T> {
    rowPanel.add(component)
    return Cell(parent.owner, component)
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))
  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { foreground = java.awt.Color.GRAY })
  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))
  /**
   * The browse dialog title is ignored in this stub, while the platform passes it to the file
   * chooser that the browse button opens.
   */
  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<TextFieldWithBrowseButton> = cell(TextFieldWithBrowseButton())
  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(java.util.Vector(items)))

  fun <T> radioButton(text: String, value: T? = null): Cell<JRadioButton> {
    val button = JRadioButton(text)
    parent.radioGroup?.add(button, value)
    return cell(button)
  }

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { isBorderPainted = false; isContentAreaFilled = false; addActionListener(action) })

  fun topGap(gap: TopGap): Row = also { rowPanel.border = BorderFactory.createEmptyBorder(gap.pixels, 0, 0, 0) }
}

class Cell<out T : JComponent> internal constructor(internal val owner: DialogPanel, val component: T) {
  fun gap(gap: RightGap): Cell<T> = also { component.border = BorderFactory.createCompoundBorder(component.border, BorderFactory.createEmptyBorder(0, 0, 0, gap.pixels)) }
  /**
   * Only FILL has an effect in this stub, letting the component widen without limit; the
   * platform's DSL also places a cell left, centered or right in its column.
   */
  fun align(align: AlignX): Cell<T> = also { if (align == AlignX.FILL) component.maximumSize = java.awt.Dimension(Int.MAX_VALUE, component.preferredSize.height) }
  fun applyToComponent(task: T.() -> Unit): Cell<T> = also { component.task() }
  fun validationOnApply(callback: (T) -> ValidationInfo?): Cell<T> = also { owner.validators += { callback(component) } }

  /** Calls [listener] when the text of a text field cell changes. */
  fun onChanged(listener: (T) -> Unit): Cell<T> = also {
    // Only a text field with a browse button gets a listener in this stub; the platform's
    // onChanged also reports changes of other component kinds.
    val field = (component as? TextFieldWithBrowseButton)?.textField ?: return@also
    field.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)
      override fun removeUpdate(e: DocumentEvent) = listener(component)
      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
  }
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = also { component.isSelected = value }

fun Cell<TextFieldWithBrowseButton>.bindText(property: KMutableProperty0<String>): Cell<TextFieldWithBrowseButton> = also {
  component.text = property.get()
  owner.appliers += { property.set(component.text) }
}

fun <T> Cell<JComboBox<T>>.bindItem(property: MutableProperty<T?>): Cell<JComboBox<T>> = also {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  owner.appliers += { property.set(component.selectedItem as T?) }
}
