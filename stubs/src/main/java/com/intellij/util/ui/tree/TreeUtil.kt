// Stand-in for the IDE platform's tree helpers.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.JTree
import javax.swing.tree.TreePath

object TreeUtil {
  /** Home and End move the selection to the first and the last row. */
  @JvmStatic fun installActions(tree: JTree) {
    tree.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke("HOME"), "selectFirst")
    tree.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(javax.swing.KeyStroke.getKeyStroke("END"), "selectLast")
  }

  /** Finds the path the visitor stops at, expands its parents and scrolls to it. */
  @JvmStatic fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath> {
    val model = tree.model as? AsyncTreeModel ?: return Promises.rejectedPromise(IllegalStateException("Not an async tree"))
    val result = org.jetbrains.concurrency.AsyncPromise<TreePath>()
    model.accept(visitor, true).onSuccess { path ->
      if (path == null) result.setError(NoSuchElementException("No such path")) else {
        tree.expandPath(path.parentPath)
        tree.scrollPathToVisible(path)
        result.setResult(path)
      }
    }
    return result
  }

  @JvmStatic fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}
