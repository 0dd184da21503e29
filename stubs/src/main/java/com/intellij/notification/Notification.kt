// Stand-in for the IDE platform's notifications: shown ones are kept and logged.
package com.intellij.notification

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  fun notify(project: Project?) {
    shown += this
    Logger.getInstance(Notification::class.java).info("[$type] $title: $content")
  }

  companion object {
    val shown = CopyOnWriteArrayList<Notification>()
  }
}
