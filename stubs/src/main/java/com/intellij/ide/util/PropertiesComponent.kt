// Stand-in for the IDE platform's application settings store: values held in memory; a key never set reads the
// system property of the same name, so a run can point a setting somewhere with -Dkey=value.
package com.intellij.ide.util

import java.util.concurrent.ConcurrentHashMap

class PropertiesComponent private constructor() {
  private val values = ConcurrentHashMap<String, String>()

  fun getValue(name: String): String? = values[name] ?: System.getProperty(name)

  fun setValue(name: String, value: String) {
    values[name] = value
  }

  companion object {
    private val instance = PropertiesComponent()

    @JvmStatic
    fun getInstance(): PropertiesComponent = instance
  }
}
