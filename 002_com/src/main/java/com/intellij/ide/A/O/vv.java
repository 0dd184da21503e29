/*
 * A licence notification that carries a long key.
 */
package com.intellij.ide.A.O;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A licence notification (see z). */
public class vv extends Notification {
  private final long key;

  public vv(long key, String title, String content, NotificationType type) {
    // The class name is the group id, so every notification of this type shares one group.
    super(vv.class.getName(), title, content, type);
    this.key = key;
  }
}
