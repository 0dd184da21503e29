// Stand-in for the IDE platform's copy/cut/paste of the selected elements: it keeps them on an in-memory clipboard.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import javax.swing.JComponent

abstract class CopyPasteDelegator(val project: Project, val keyReceiver: JComponent) {
  abstract fun getSelectedElements(dataContext: DataContext): Array<out PsiElement>

  val copyProvider: CopyProvider = object : CopyProvider {
    override fun performCopy(dataContext: DataContext) {
      clipboard = getSelectedElements(dataContext).toList() to false
    }
  }

  val cutProvider: CutProvider = object : CutProvider {
    override fun performCut(dataContext: DataContext) {
      clipboard = getSelectedElements(dataContext).toList() to true
    }
  }

  val pasteProvider: PasteProvider = object : PasteProvider {
    override fun performPaste(dataContext: DataContext) {
      // This only clears the clipboard; unlike the platform, nothing is pasted.
      clipboard = null
    }
  }

  companion object {
    /** The copied or cut elements, and whether they were cut. */
    @Volatile
    var clipboard: Pair<List<PsiElement>, Boolean>? = null
  }
}
