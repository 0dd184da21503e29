// Stand-in for the IDE platform's common data keys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

object CommonDataKeys {
  @JvmField val NAVIGATABLE_ARRAY = DataKey.create<Array<Navigatable>>("Navigatable_array")
  @JvmField val PROJECT = DataKey.create<com.intellij.openapi.project.Project>("project")
  @JvmField val VIRTUAL_FILE = DataKey.create<VirtualFile>("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey.create<Array<VirtualFile>>("virtualFileArray")
}
