// Stand-in for the IDE platform's virtual file: a file of the local file system.
package com.intellij.openapi.vfs

import java.nio.file.Path

open class VirtualFile(val path: Path) {
  val name: String get() = path.fileName?.toString() ?: path.toString()
  val isDirectory: Boolean get() = java.nio.file.Files.isDirectory(path)

  override fun equals(other: Any?): Boolean = other is VirtualFile && other.path == path
  override fun hashCode(): Int = path.hashCode()
  override fun toString(): String = path.toString()
}
