/*
 * Checks that BackendBePopupChooserBuilder carries its title, movable and click-outside settings
 * into the BackendBeAbstractPopup it creates, and leaves resizable false when it is not set. It
 * also checks that choosing in the list content provider calls the item-chosen callback.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientType
import com.intellij.util.Consumer
import com.jetbrains.rdserver.remoteSession
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JList

class BackendBePopupChooserBuilderTest {
  @Test
  fun `the chooser builder makes a backend popup with what it was told`() {
    val chosen = ArrayList<String>()
    val builder = BackendBePopupChooserBuilder(remoteSession("popup", ClientType.CONTROLLER), JList(arrayOf("one", "two")))
    builder.setTitle("Pick one").setMovable(true).setCancelOnClickOutside(false)
    builder.setItemChosenCallback(Consumer<String> { chosen += it })

    val popup = builder.createPopup() as BackendBeAbstractPopup
    assertEquals("Pick one", popup.settings.title)
    assertTrue(popup.settings.movable)
    assertFalse(popup.settings.cancelOnClickOutside)
    assertFalse(popup.settings.resizable)

    // The provider's element type is erased at run time, so the cast to String cannot be checked.
    @Suppress("UNCHECKED_CAST")
    (popup.contentProvider as BeListPopupContentProvider<String>).choose(listOf("two"))
    // Only the chosen item reaches the callback.
    assertEquals(listOf("two"), chosen)
  }
}
