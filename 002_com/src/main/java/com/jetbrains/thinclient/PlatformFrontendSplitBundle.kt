package com.jetbrains.thinclient

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

/** The frontend's messages, from messages/PlatformFrontendSplitBundle.properties where one is on the class path. */
object PlatformFrontendSplitBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.PlatformFrontendSplitBundle")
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
