// Stand-in for the IDE platform's notifications: shown ones are kept and logged.
package com.intellij.notification

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  val actions = CopyOnWriteArrayList<NotificationAction>()

  @Volatile
  var isExpired = false
    private set

  /**
   * This stub only adds the notification to shown and logs it, while the IDE platform's notify
   * posts it to the notification bus to be shown as a balloon.
   */
  fun notify(project: Project?) {
    shown += this
    Logger.getInstance(Notification::class.java).info("[$type] $title: $content")
  }

  fun addAction(action: NotificationAction): Notification = apply { actions += action }

  fun expire() {
    isExpired = true
    shown -= this
  }

  companion object {
    val shown = CopyOnWriteArrayList<Notification>()
  }
}

/** An action shown with a notification. */
abstract class NotificationAction(val text: String)

object Notifications {
  object Bus {
    @JvmStatic
    fun notify(notification: Notification) = notification.notify(null)
  }
}

class NotificationsManager private constructor() {
  /** The shown notifications of [type] that have not expired. */
  fun <T : Notification> getNotificationsOfType(type: Class<T>, project: Project?): Array<T> {
    val found = Notification.shown.filter { type.isInstance(it) && !it.isExpired }
    @Suppress("UNCHECKED_CAST")
    val array = java.lang.reflect.Array.newInstance(type, found.size) as Array<T>
    found.forEachIndexed { i, notification -> array[i] = type.cast(notification) }
    return array
  }

  companion object {
    private val instance = NotificationsManager()

    @JvmStatic
    fun getNotificationsManager(): NotificationsManager = instance
  }
}
