// Stand-in for the IDE platform's group of modules in the project view.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.actionSystem.DataKey

class ModuleGroup(val groupPath: List<String>) {
  companion object {
    @JvmField
    val ARRAY_DATA_KEY = DataKey.create<Array<ModuleGroup>>("moduleGroup.array.key")
  }
}
