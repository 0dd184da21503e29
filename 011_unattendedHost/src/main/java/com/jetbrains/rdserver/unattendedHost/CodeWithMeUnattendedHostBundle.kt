/*
 * Looks up keys in the CodeWithMeUnattendedHostBundle bundle through BundleBase and formats them
 * with the parameters.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.BundleBase

object CodeWithMeUnattendedHostBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("CodeWithMeUnattendedHostBundle", key, *params)
}
