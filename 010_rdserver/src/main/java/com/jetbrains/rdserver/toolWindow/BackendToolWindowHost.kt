package com.jetbrains.rdserver.toolWindow

/**
 * The host of the backend tool windows. Its guard token is present while the host serves them; the tool windows build
 * their content, title and icon only while it is.
 */
object BackendToolWindowHost {
  private val token = Any()

  /**
   * Always the same non-null object.
   */
  fun guardToken(): Any? = token
}
