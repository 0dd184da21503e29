// Stand-in for the IDE platform's data manager: a component's data comes from the UiDataProvider components above it.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import java.awt.Component

open class DataManager {
  fun getDataContext(component: Component?): DataContext = object : DataContext {
    override fun getData(dataId: String): Any? {
      var c = component
      while (c != null) {
        (c as? javax.swing.JComponent)?.getClientProperty(dataId)?.let { return it }
        c = c.parent
      }
      return null
    }
  }

  companion object {
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance
  }
}
