// Stand-in for the IDE platform's editor: a document shown in a component with a fixed-size cell grid, one caret and a selection.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Point
import javax.swing.JScrollPane

open class EditorImpl(override val document: Document, val editorKind: EditorKind = EditorKind.MAIN_EDITOR) : UserDataHolderBase(), Editor {
  val component = EditorComponentImpl(this)
  val scrollPane = JScrollPane(component)
  val caretModel = CaretModel()
  val selectionModel = SelectionModel()

  fun suppressPainting(suppress: Boolean) {}

  /** Without folding or soft wraps the visual and logical positions are the same. */
  fun visualToLogicalPosition(position: VisualPosition): LogicalPosition = LogicalPosition(position.line, position.column, position.leansRight)

  fun xyToLogicalPosition(point: Point): LogicalPosition = LogicalPosition(point.y / LINE_HEIGHT, point.x / COLUMN_WIDTH)

  class CaretModel {
    var offset: Int = 0
  }

  class SelectionModel {
    var selectionStart = 0
      private set
    var selectionEnd = 0
      private set

    fun setSelection(start: Int, end: Int) {
      selectionStart = start
      selectionEnd = end
    }
  }

  companion object {
    const val LINE_HEIGHT = 16
    const val COLUMN_WIDTH = 8
  }
}
