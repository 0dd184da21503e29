/*
 * Holds a popup's options as plain mutable fields that are filled in before the popup is built. By
 * default the popup is modal, requests focus and can be cancelled by key, by an outside click or
 * by window deactivation; it is neither resizable nor movable. Nothing here checks or reacts to
 * the values.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent

/** What a backend popup was built with, to be shown by the client of [session]. */
class BePopupSettings(val session: ClientAppSession) {
  var title: String? = null
  var adText: String? = null
  var footer: JComponent? = null
  var leftToolbarComponent: Component? = null
  var rightToolbarComponent: ActiveComponent? = null
  var pinCallback: Processor<in JBPopup>? = null
  var requestFocus = true
  /**
   * BeListPopupContentProvider.modifySettings overwrites this field: true for table or tree
   * choosers, false for lists.
   */
  var resizable = false
  var movable = false
  var modal = true
  var dimensionServiceKey: String? = null
  var useKeyForXYLocation = false
  var minimumSize: Dimension? = null
  var cancelKeyEnabled = true
  var cancelCallback: Computable<Boolean>? = null
  var cancelOnClickOutside = true
  var cancelOnWindowDeactivation = true
  var cancelOnOtherWindowOpen = false
  val popupListeners = ArrayList<JBPopupListener?>()
}
