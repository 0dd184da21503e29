// Stand-in for the rd platform's message bundle: reads messages/PlatformSplitBundle.properties where one is on the class path.
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.BundleBase

object PlatformSplitBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("PlatformSplitBundle", key, *params)
}
