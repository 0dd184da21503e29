// Stand-in for the IDE host's application holder; local.host.Host sets it when it starts.
package com.intellij.openapi.application

object ApplicationManager {
  @Volatile
  private var application: Application? = null

  @JvmStatic
  fun getApplication(): Application = application ?: throw IllegalStateException("the host has not started")

  @JvmStatic
  fun setApplication(application: Application) {
    this.application = application
  }
}
