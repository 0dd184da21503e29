// Stand-in for the IDE platform's frontend process info: the process is the session's controller when started with -Dfrontend.controller=true.
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  @JvmStatic
  fun isController(): Boolean = java.lang.Boolean.getBoolean("frontend.controller")
}
