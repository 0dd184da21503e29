// Stand-in for the IDE platform's action manager.
package com.intellij.openapi.actionSystem

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.KeyStroke


open class ActionManager {
  companion object {
    private val instance = com.intellij.openapi.actionSystem.ex.ActionManagerEx()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
