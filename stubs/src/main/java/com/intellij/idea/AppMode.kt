// Stand-in for the IDE platform's launch mode: a remote-development backend when `idea.remote.dev.host` is true.
package com.intellij.idea

object AppMode {
  @JvmStatic
  fun isRemoteDevHost(): Boolean = java.lang.Boolean.getBoolean("idea.remote.dev.host")
}
