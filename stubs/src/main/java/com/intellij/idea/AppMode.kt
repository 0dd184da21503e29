// Stand-in for the IDE platform's launch mode: a remote-development backend when `host.remote.dev` is true.
package com.intellij.idea

object AppMode {
  @JvmStatic
  fun isRemoteDevHost(): Boolean = java.lang.Boolean.getBoolean("host.remote.dev")
}
