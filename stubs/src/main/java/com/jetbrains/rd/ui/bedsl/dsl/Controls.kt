// Stand-in for the rd UI DSL's controls and modifiers: they build BeControl trees bound to rd properties.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeWrapper
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

class BeScrollablePanel(val policy: BeScrollbarPolicy, content: BeControl) : BeControl(listOf(content))

fun label(text: String): BeLabel = BeLabel(false).apply { this.text.set(text) }

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel(false).apply {
  text.advise(lifetime) { this.text.set(it) }
}

@Suppress("UNUSED_PARAMETER")
fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox = BeCheckbox(text, property)

/** A text box whose text and [property] follow each other while [lifetime] lives. */
fun textBox(property: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox().apply {
  property.advise(lifetime) { text.set(it) }
  text.change.advise(lifetime) { property.set(it) }
}

/** A combo box of [values] whose selection and [property] follow each other while [lifetime] lives. */
fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, values: List<T>, render: (T) -> BeControl): BeComboBox =
  combobox(lifetime, values, property.value, "", { property.set(it) }, render).apply {
    property.change.advise(lifetime) { selectedItem.set(this.values.getOrNull(values.indexOf(it))) }
  }

/** A combo box of [values] rendered by [render]; [onSelected] gets the value the client selects. */
@Suppress("UNUSED_PARAMETER")
fun <T> combobox(lifetime: Lifetime, values: List<T>, selected: T?, id: String, onSelected: (T) -> Unit,
                 render: (T) -> BeControl): BeComboBox {
  val rendered = values.map(render)
  return BeComboBox(selected?.let { rendered.getOrNull(values.indexOf(it)) ?: render(it) }).apply {
    this.values.addAll(rendered)
    selectedItem.change.advise(lifetime) { item ->
      val index = this.values.indexOf(item)
      if (index in values.indices) onSelected(values[index])
    }
  }
}

fun scrollablePanel(scrollbarPolicy: BeScrollbarPolicy, init: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(scrollbarPolicy, init())

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeControl = BeControl(VerticalGridBuilder().apply(init).rows)

@Suppress("UNUSED_PARAMETER")
fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeControl =
  BeControl(SpanGridBuilder().apply(init).rows.map { BeControl(it) })

/** Checks the text now and on every change while [lifetime] lives. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { validationResult.set(ValidationResult(rule(it).state)) }
}

fun <T : BeControl> T.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): T = apply {
  margin = listOf(left, top, right, bottom)
}

fun <T : BeControl> T.withMargin(margin: BeMargin): T = withMargin(margin.left, margin.top, margin.right, margin.bottom)

fun BeControl.withBorder(border: BeBorder): BeControl = BeWrapper(this, border = border)

fun BeControl.withPreferredSize(width: Int, height: Int): BeControl = BeWrapper(this, width = width, height = height, kind = "preferred")

fun BeControl.withMaxSize(width: Int, height: Int): BeControl = BeWrapper(this, width = width, height = height, kind = "max")

fun BeControl.withMinSize(width: Int, height: Int): BeControl = BeWrapper(this, width = width, height = height, kind = "min")

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { textStyle = style }

fun <T : BeControl> T.withMinSize(size: Int): T = apply { minSize = size }

fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize = size }
