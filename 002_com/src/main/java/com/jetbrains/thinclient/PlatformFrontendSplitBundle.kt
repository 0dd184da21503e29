package com.jetbrains.thinclient

import com.intellij.BundleBase

/** The frontend's messages, from messages/PlatformFrontendSplitBundle.properties where one is on the class path. */
object PlatformFrontendSplitBundle {
  /**
   * JvmStatic lets Java callers call message on the object directly, without going through
   * INSTANCE.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = BundleBase.message("PlatformFrontendSplitBundle", key, *params)
}
