/*
 * Resolves message keys from the SplitBackendBundle bundle, filling in parameters.
 */
package com.jetbrains.rdserver

import com.intellij.BundleBase

object SplitBackendBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("SplitBackendBundle", key, *params)
}
