/*
 * Converts a JComboBox into a client-side BeComboBox for a guest session and checks that the two
 * stay in step. Items become labels, and a selection made on the client moves the Swing selection.
 * The validation client property maps to a validation state, and an item added to the Swing model
 * appears on the client while the lifetime is alive.
 */
package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientType
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.remoteSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox

class JComboBoxConverterTest {
  @Test
  fun `a combo box goes to the client with its items, selection, validation and model changes`() = Lifetime.using { lifetime ->
    val comboBox = JComboBox(DefaultComboBoxModel(arrayOf("alpha", "beta", "gamma")))
    // The converter's result is cast to BeComboBox, and the test fails here if it is another
    // control.
    val control = JComboBoxConverter<String>().convert(comboBox, TrackOptions(remoteSession("combo", ClientType.GUEST)), lifetime) as BeComboBox

    // Each item reaches the client as a label carrying its text.
    assertEquals(listOf("alpha", "beta", "gamma"), control.values.map { (it as BeLabel).text.value })
    control.selectedItem.set(control.values[2])
    // Selecting the third client value sets Swing index 2.
    assertEquals(2, comboBox.selectedIndex)

    comboBox.putClientProperty(VALIDATION_STATUS_KEY, ERROR_ITEM)
    assertEquals(ValidationStates.validationError, control.validationResult.value.state)
    comboBox.putClientProperty(VALIDATION_STATUS_KEY, null)
    // Clearing the property with null turns the state back to passed.
    assertEquals(ValidationStates.validationPassed, control.validationResult.value.state)

    (comboBox.model as DefaultComboBoxModel<String>).addElement("delta")
    // An element added to the model after conversion appears at the end of the client's values.
    assertEquals("delta", (control.values.last() as BeLabel).text.value)
    control.selectedItem.set(control.values[3])
    // The new value can be selected from the client like the original ones.
    assertEquals(3, comboBox.selectedIndex)
  }
}
