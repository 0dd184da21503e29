// Stand-in for the IDE platform's notifications manager: the client property of notification balloons.
package com.intellij.notification.impl

object NotificationsManagerImpl {
  @JvmField val NOTIFICATION_BALLOON_FLAG = Any()
}
