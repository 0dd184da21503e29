// Stand-in for the IDE platform's settings page.
package com.intellij.openapi.options

interface Configurable {
  fun disposeUIResources() {}
}

interface ConfigurableGroup
