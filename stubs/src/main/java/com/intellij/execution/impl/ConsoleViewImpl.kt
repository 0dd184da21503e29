// Stand-in for the IDE platform's console view: a panel around the editor that shows the output.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Editor
import java.awt.BorderLayout
import javax.swing.JPanel

open class ConsoleViewImpl(val editor: Editor) : JPanel(BorderLayout())
