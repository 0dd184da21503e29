package com.intellij.cwm.plugin.common.users

/** Marks the following requests this client sends itself, so that it does not answer them as if they came from others. */
object UserRequestFollowingCookie {
  /**
   * A per-thread depth counter, not a flag, so nested using calls stay local until the outermost
   * one returns, exceptions included.
   */
  private val depth = ThreadLocal.withInitial { 0 }

  val isLocalChange: Boolean
    get() = depth.get() > 0

  fun <T> using(action: () -> T): T {
    depth.set(depth.get() + 1)
    try {
      return action()
    }
    finally {
      depth.set(depth.get() - 1)
    }
  }
}
