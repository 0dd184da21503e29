// Stand-in for the IDE platform's common message bundle: reads messages/CommonBundle.properties where one is on the class path.
package com.intellij

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

object CommonBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.CommonBundle")
  }
  catch (_: MissingResourceException) {
    null
  }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return MessageFormat.format(pattern, *params)
  }

  @JvmStatic
  fun getCancelButtonText(): String = "Cancel"
}
