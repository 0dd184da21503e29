/*
 * Mirrors the pane model's list of roots as a Swing tree. Each change to the roots rebuilds every
 * node under a new hidden root on the event dispatch thread, and refresh repaints chosen paths or
 * reloads their subtrees.
 */
package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/** The pane's tree: a hidden root over the model's nodes, rebuilt by [invalidate]. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : DefaultTreeModel(DefaultMutableTreeNode()) {
  init {
    // Listens until the binding's lifetime ends; changes made on other threads are moved to the
    // event dispatch thread.
    binding.model.roots.advise(binding.lifetime) { runOrInvokeLater { invalidate() } }
  }

  fun invalidate() {
    val root = DefaultMutableTreeNode()
    binding.model.roots.value.forEach { root.add(treeNode(it)) }
    setRoot(root)
  }

  /**
   * Recurses into each node's children, so the Swing tree copies the model's whole depth.
   */
  private fun treeNode(node: ThinClientProjectViewNode): DefaultMutableTreeNode =
    DefaultMutableTreeNode(node).also { parent -> node.nodes.forEach { parent.add(treeNode(it)) } }

  fun runOrInvokeLater(runnable: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) runnable() else SwingUtilities.invokeLater(runnable)
  }

  /** Repaints the nodes of [paths]; with [structure], their subtrees too. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      // Skips paths whose last element is not a DefaultMutableTreeNode.
      val node = path.lastPathComponent as? DefaultMutableTreeNode ?: continue
      if (structure) nodeStructureChanged(node) else nodeChanged(node)
    }
  }
}
