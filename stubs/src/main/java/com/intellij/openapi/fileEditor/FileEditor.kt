// Stand-in for the IDE platform's file editor.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Editor

interface FileEditor

interface TextEditor : FileEditor {
  val editor: Editor
}
