/*
 * Looks up a message by key in the CodeWithMeCommonBundle resource bundle and fills in params.
 */
package com.intellij.cwm.plugin.common

import com.intellij.BundleBase

/** The messages of messages/CodeWithMeCommonBundle.properties. */
object CodeWithMeCommonBundle {
  /**
   * JvmStatic lets Java call this as a plain static method.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("CodeWithMeCommonBundle", key, *params)
}
