// Stand-in for the IDE platform's tree node with a value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T) {
  abstract fun getChildren(): Collection<AbstractTreeNode<*>>
  override fun toString(): String = value.toString()
}
