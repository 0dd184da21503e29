package com.intellij.cwm.plugin.common

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

/** The messages of messages/CodeWithMeCommonBundle.properties. */
object CodeWithMeCommonBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.CodeWithMeCommonBundle")
  }
  catch (_: MissingResourceException) {
    null
  }

  /** The message for [key], or the key marked with '!' when the bundle has none. */
  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return "!$key!"
    return MessageFormat.format(pattern, *params)
  }
}
