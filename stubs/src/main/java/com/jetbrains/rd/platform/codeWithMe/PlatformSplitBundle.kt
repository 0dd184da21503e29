// Stand-in for the rd platform's message bundle: reads messages/PlatformSplitBundle.properties where one is on the class path.
package com.jetbrains.rd.platform.codeWithMe

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

object PlatformSplitBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.PlatformSplitBundle")
  }
  catch (_: MissingResourceException) {
    null
  }

  /** The message for [key], or the key marked with '!' when the bundle has none. */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return MessageFormat.format(pattern, *params)
  }
}
