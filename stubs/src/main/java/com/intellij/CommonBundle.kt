// Stand-in for the IDE platform's common message bundle: reads messages/CommonBundle.properties where one is on the class path.
package com.intellij

import com.intellij.BundleBase

object CommonBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("CommonBundle", key, *params)

  /**
   * Fixed English text here, unlike the platform, which reads it from its bundle.
   */
  @JvmStatic
  fun getCancelButtonText(): String = "Cancel"
}
