// Stand-in for the IDE platform's provider that removes modules.
package com.intellij.openapi.roots.ui.configuration.actions

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext

class ModuleDeleteProvider private constructor() : DeleteProvider {
  /**
   * Always throws here, unlike the platform provider, which removes the selected modules.
   */
  override fun deleteElement(dataContext: DataContext) {
    throw UnsupportedOperationException("the stand-in host has no module configuration")
  }

  companion object {
    private val INSTANCE = ModuleDeleteProvider()

    @JvmStatic
    fun getInstance(): DeleteProvider = INSTANCE
  }
}
