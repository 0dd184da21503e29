// Stand-in for the IDE platform's tree node that wraps a value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T) : Navigatable {
  abstract fun getChildren(): Collection<AbstractTreeNode<*>>
  override fun navigate(requestFocus: Boolean) {}
  override fun toString(): String = value.toString()
}
