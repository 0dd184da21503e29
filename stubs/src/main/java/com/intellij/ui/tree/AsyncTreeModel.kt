// Stand-in for the IDE platform's asynchronous tree model: here it wraps the model and visits its paths at once.
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

fun interface TreeVisitor {
  fun visit(path: TreePath): Action

  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }
}

class AsyncTreeModel(private val model: TreeModel, showLoadingNode: Boolean, parent: Disposable) : TreeModel by model, Disposable {
  init {
    Disposer.register(parent, this)
  }

  /** Visits the tree depth first; the promise gets the path where the visitor interrupted, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> =
    Promises.resolvedPromise(model.root?.let { visit(TreePath(it), visitor) })

  private fun visit(path: TreePath, visitor: TreeVisitor): TreePath? {
    when (visitor.visit(path)) {
      TreeVisitor.Action.INTERRUPT -> return path
      // SKIP_SIBLINGS only skips children here; the IDE platform also skips the remaining
      // siblings.
      TreeVisitor.Action.SKIP_CHILDREN, TreeVisitor.Action.SKIP_SIBLINGS -> return null
      TreeVisitor.Action.CONTINUE -> {
        val node = path.lastPathComponent
        for (i in 0 until model.getChildCount(node)) {
          visit(path.pathByAddingChild(model.getChild(node, i)), visitor)?.let { return it }
        }
        return null
      }
    }
  }

  override fun dispose() {}
}

/** When the selected node goes away, selects its parent instead. */
class RestoreSelectionListener : TreeSelectionListener {
  override fun valueChanged(event: TreeSelectionEvent) {
    val tree = event.source as? javax.swing.JTree ?: return
    if (tree.selectionCount != 0) return
    val parent = event.oldLeadSelectionPath?.parentPath ?: return
    if (tree.getRowForPath(parent) >= 0) tree.selectionPath = parent
  }
}
