// Stand-in for the IDE platform's dialogs: a builder over a modal JDialog, validation info and a field with a browse button.
package com.intellij.openapi.ui

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.GraphicsEnvironment
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JFileChooser
import javax.swing.JPanel
import javax.swing.JTextField

class ValidationInfo(val message: String, val component: JComponent? = null)

object DialogWrapper {
  const val OK_EXIT_CODE = 0
  const val CANCEL_EXIT_CODE = 1
}

/** A panel made by the UI DSL: [apply] writes the bound values back, after [validateAll] finds nothing to report. */
open class DialogPanel : JPanel() {
  internal val appliers = ArrayList<() -> Unit>()
  internal val validators = ArrayList<() -> ValidationInfo?>()

  fun validateAll(): List<ValidationInfo> = validators.mapNotNull { it() }

  fun apply() = appliers.forEach { it() }
}

open class DialogBuilder {
  class CustomizableAction(internal val button: JButton) {
    fun setText(text: String) {
      button.text = text
    }
  }

  var centerPanel: JComponent? = null
  var title: String = ""
  private val buttons = ArrayList<Pair<JButton, Int>>()

  fun addOkAction(): CustomizableAction = addAction("OK", DialogWrapper.OK_EXIT_CODE)
  fun addCancelAction(): CustomizableAction = addAction("Cancel", DialogWrapper.CANCEL_EXIT_CODE)

  private fun addAction(text: String, exitCode: Int) = JButton(text).let { buttons += it to exitCode; CustomizableAction(it) }

  /** Shows the dialog modally and returns the exit code of the button that closed it; cancel when there is no screen. */
  fun show(): Int {
    if (GraphicsEnvironment.isHeadless()) return DialogWrapper.CANCEL_EXIT_CODE
    var exitCode = DialogWrapper.CANCEL_EXIT_CODE
    val dialog = JDialog(null as java.awt.Frame?, title, true)
    val south = JPanel(FlowLayout(FlowLayout.RIGHT))
    for ((button, code) in buttons) {
      button.addActionListener {
        val panels = (centerPanel as? java.awt.Container)?.let { findDialogPanels(it) }.orEmpty()
        if (code == DialogWrapper.OK_EXIT_CODE && panels.any { it.validateAll().isNotEmpty() }) return@addActionListener
        exitCode = code
        dialog.dispose()
      }
      south.add(button)
    }
    dialog.contentPane.add(centerPanel ?: JPanel(), BorderLayout.CENTER)
    dialog.contentPane.add(south, BorderLayout.SOUTH)
    dialog.pack()
    dialog.setLocationRelativeTo(null)
    dialog.isVisible = true
    return exitCode
  }

  private fun findDialogPanels(container: java.awt.Container): List<DialogPanel> =
    (if (container is DialogPanel) listOf(container) else emptyList()) +
    container.components.filterIsInstance<java.awt.Container>().flatMap(::findDialogPanels)
}

class TextFieldWithBrowseButton : JPanel(BorderLayout()) {
  val textField = JTextField(30)

  var text: String
    get() = textField.text
    set(value) {
      textField.text = value
    }

  init {
    add(textField, BorderLayout.CENTER)
    add(JButton("...").apply {
      addActionListener {
        val chooser = JFileChooser(text.ifEmpty { null })
        if (chooser.showOpenDialog(this@TextFieldWithBrowseButton) == JFileChooser.APPROVE_OPTION) text = chooser.selectedFile.path
      }
    }, BorderLayout.EAST)
  }
}
