package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A setting edited in the connection tab: its text [value] and what it means. */
abstract class ConnectionConfigProperty<T>(val name: String, val value: IProperty<String>) {
  /**
   * True when the entered text means the default, however it is spelled.
   */
  abstract val isDefault: Boolean

  /**
   * Puts the default text back, which notifies the subscribers.
   */
  abstract fun reset()

  /** Calls [handler] with the new entry on each change while [lifetime] lives. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}
