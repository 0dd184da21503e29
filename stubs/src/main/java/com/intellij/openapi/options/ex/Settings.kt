// Stand-in for the IDE platform's settings dialog handle, found in the data context under KEY.
package com.intellij.openapi.options.ex

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import org.jetbrains.concurrency.Promise
import javax.swing.JComponent

abstract class Settings(val groups: List<ConfigurableGroup>) {
  protected abstract fun selectImpl(configurable: Configurable?): Promise<in Any>

  abstract fun setSearchText(option: String?)

  protected abstract fun getConfigurableWithInitializedUiComponentImpl(configurable: Configurable, initializeUiComponentIfNotYet: Boolean): JComponent?

  companion object {
    @JvmField val KEY: DataKey<Settings> = DataKey.create("SettingsEditor")
  }
}
