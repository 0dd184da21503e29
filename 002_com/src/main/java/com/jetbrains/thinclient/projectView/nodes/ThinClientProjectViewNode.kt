package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** A node of the host's Project View: its host id (null for nodes the host does not address), name and file. */
class ThinClientProjectViewNode(
  project: Project?,
  val id: Int?,
  val name: String,
  val virtualFile: VirtualFile?,
  val nodes: List<ThinClientProjectViewNode> = emptyList(),
) : AbstractTreeNode<String>(project, name) {
  /**
   * Children are the fixed list given at construction; with the empty default this node is a leaf.
   */
  override fun getChildren(): Collection<AbstractTreeNode<*>> = nodes
}
