// Stand-in for the IDE platform's message bundle: reads messages/IdeBundle.properties where one is on the class path.
package com.intellij.ide

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

object IdeBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.IdeBundle")
  }
  catch (_: MissingResourceException) {
    null
  }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return MessageFormat.format(pattern, *params)
  }
}
