/*
 * Walks a pane's tree to the node with a given host id and stops at the first match.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/** Stops at the node of the pane whose host id is [id]. */
class ThinClientTreeVisitor(private val model: ThinClientProjectViewPaneModel, private val id: Int) : TreeVisitor {
  override fun visit(path: TreePath): TreeVisitor.Action {
    val node = (path.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? ThinClientProjectViewNode
    // Other kinds of node, and nodes with a null id, never match, because the id compared with is
    // a non-null Int.
    return if (node?.id == id) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE
  }

  /**
   * Names the pane model and the node id.
   */
  override fun toString(): String = "${model.id}: node $id"
}
