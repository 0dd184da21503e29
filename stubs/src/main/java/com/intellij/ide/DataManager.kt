// Stand-in for the IDE platform's data manager: a component's data comes from the providers registered on it or above it, or its client properties.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import java.awt.Component
import javax.swing.JComponent

open class DataManager {
  fun getDataContext(component: Component?): DataContext = DataContext { dataId ->
    generateSequence(component) { it.parent }.firstNotNullOfOrNull { c ->
      (c as? JComponent)?.let { providerOf(it)?.getData(dataId) ?: it.getClientProperty(dataId) }
    }
  }

  companion object {
    private const val PROVIDER = "DataManager.dataProvider"
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance

    private fun providerOf(component: JComponent): DataProvider? = component.getClientProperty(PROVIDER) as? DataProvider

    @JvmStatic
    fun registerDataProvider(component: JComponent, provider: DataProvider) = component.putClientProperty(PROVIDER, provider)

    @JvmStatic
    fun removeDataProvider(component: JComponent) = component.putClientProperty(PROVIDER, null)
  }
}
