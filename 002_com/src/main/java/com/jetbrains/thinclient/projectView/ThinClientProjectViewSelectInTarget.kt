/*
 * Finds a file's node in a pane. It walks the tree with a visitor that stops at the first node
 * whose file equals the given one, and the pane selects that node and returns a promise of its
 * path.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise

/** Selects a file's node in the pane. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> =
    pane.select(TreeVisitor { path ->
      val node = (path.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? ThinClientProjectViewNode
      // Nodes that have no file never match.
      if (node?.virtualFile == file) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE
    }, requestFocus)

  override fun toString(): String = pane.title
}
