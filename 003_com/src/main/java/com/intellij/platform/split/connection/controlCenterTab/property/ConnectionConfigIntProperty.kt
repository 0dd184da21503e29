/*
 * A whole-number setting kept as text. Text that does not parse is never counted as the default.
 */
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/** A whole-number setting shown with a unit [suffix]. */
class ConnectionConfigIntProperty(name: String, private val defaultValue: Int, val suffix: String) :
  ConnectionConfigProperty<String>(name, Property(defaultValue.toString())) {
  override val isDefault: Boolean get() = value.value.toIntOrNull() == defaultValue

  override fun reset() = value.set(defaultValue.toString())

  /**
   * Listeners get the raw text, not a parsed number.
   */
  override fun subscribeOnChange(lifetime: Lifetime, handler: (String) -> Unit) = value.change.advise(lifetime, handler)
}
