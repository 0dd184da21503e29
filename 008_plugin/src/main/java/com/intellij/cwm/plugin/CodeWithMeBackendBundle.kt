/*
 * Resolves message keys from the CodeWithMeBackendBundle bundle, filling in parameters.
 */
package com.intellij.cwm.plugin

import com.intellij.BundleBase

object CodeWithMeBackendBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("CodeWithMeBackendBundle", key, *params)
}
