// Stand-in for the IDE platform's plugin id.
package com.intellij.openapi.extensions

data class PluginId private constructor(val idString: String) {
  companion object {
    @JvmStatic
    fun getId(idString: String): PluginId = PluginId(idString)
  }
}
