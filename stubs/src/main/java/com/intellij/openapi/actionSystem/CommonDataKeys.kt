// Stand-in for the IDE platform's common data keys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

object CommonDataKeys {
  @JvmField val NAVIGATABLE_ARRAY = DataKey.create<Array<Navigatable>>("Navigatable_array")
  @JvmField val VIRTUAL_FILE = DataKey.create<VirtualFile>("virtualFile")
}
