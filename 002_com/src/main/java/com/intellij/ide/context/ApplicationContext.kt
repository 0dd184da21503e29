package com.intellij.ide.context

/** Holder of the application-context flag that other parts set; null until one of them does. */
object ApplicationContext {
  /**
   * JvmStatic gives Java a static accessor, and Volatile makes writes visible across threads.
   */
  @JvmStatic
  @Volatile
  var application: IntArray? = null
}
