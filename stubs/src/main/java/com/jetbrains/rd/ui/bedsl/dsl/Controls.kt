// Stand-in for the rd UI DSL's controls and modifiers: they build BeControl trees bound to rd properties.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

class BeLabel(val text: IPropertyView<String>) : BeControl()

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()

class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validation: IProperty<ValidationCheckResult?> = Property(null)
}

class BeComboBox<T>(val selected: IProperty<T>, val items: List<BeControl>) : BeControl()

class BeScrollablePanel(val policy: BeScrollbarPolicy, content: BeControl) : BeControl(listOf(content))

fun label(text: String): BeLabel = BeLabel(Property(text))

@Suppress("UNUSED_PARAMETER")
fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel(text)

@Suppress("UNUSED_PARAMETER")
fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox = BeCheckbox(text, property)

@Suppress("UNUSED_PARAMETER")
fun textBox(property: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(property)

@Suppress("UNUSED_PARAMETER")
fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, values: List<T>, render: (T) -> BeControl): BeComboBox<T> =
  BeComboBox(property, values.map(render))

fun scrollablePanel(scrollbarPolicy: BeScrollbarPolicy, init: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(scrollbarPolicy, init())

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeControl = BeControl(VerticalGridBuilder().apply(init).rows)

@Suppress("UNUSED_PARAMETER")
fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeControl =
  BeControl(SpanGridBuilder().apply(init).rows.map { BeControl(it) })

/** Checks the text now and on every change while [lifetime] lives. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { validation.set(rule(it)) }
}

fun <T : BeControl> T.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): T = apply {
  margin = listOf(left, top, right, bottom)
}

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { textStyle = style }

fun <T : BeControl> T.withMinSize(size: Int): T = apply { minSize = size }

fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize = size }
