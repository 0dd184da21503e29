// Stand-in for the rd platform's lifecycle usage statistics: events go to the log.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.openapi.diagnostic.Logger

object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val log = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onReconnectionFailed(connectionAttemptId: String, isClient: Boolean, clientVersion: String, pingDirect: Long, pingUiThread: Long) {
      log.info("reconnection.failed attempt=$connectionAttemptId client=$isClient version=$clientVersion pingDirect=$pingDirect pingUi=$pingUiThread")
    }
  }
}
