// Stand-in for the IDE's UI-model texts: labels, rich texts and text boxes.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

abstract class BeAbstractText : BeControlWithValidationOnProperty() {
  /** The index of the mnemonic character in the text, -1 for none. */
  val shortcutIndex: IProperty<Int> = Property(-1)
}

class BeLabel(val multiline: Boolean) : BeAbstractText() {
  val text: IProperty<String> = Property("")
}

/** A text in parts, each with its own colour (ARGB, or null for the default). */
data class BeRichTextValue(val parts: List<Pair<String, Int?>>)

class BeRichText : BeAbstractText() {
  val text: IProperty<BeRichTextValue> = Property(BeRichTextValue(emptyList()))
}

class BeTextBox : BeAbstractText() {
  val text: IProperty<String> = Property("")
}
