// Stand-in for the IDE host's action presentation: the text and the enabled and visible flags an update sets.
package com.intellij.openapi.actionSystem

class Presentation {
  var text: String? = null
  var isEnabled: Boolean = true
  var isVisible: Boolean = true
  var isEnabledAndVisible: Boolean
    get() = isEnabled && isVisible
    set(value) {
      isEnabled = value
      isVisible = value
    }

  @JvmName("setTextValue")
  fun setText(value: String?) {
    text = value
  }
}
