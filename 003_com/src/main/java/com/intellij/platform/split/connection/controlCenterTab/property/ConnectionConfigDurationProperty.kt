/*
 * Keeps a duration setting as raw text plus a unit, so the tab shows what was typed. The text is
 * parsed only when compared with the default or handed to listeners.
 */
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A duration as entered: a number and its unit. */
data class DurationEntry(val value: String, val unit: DurationUnit) {
  /**
   * Null when the text is not a whole number, such as "1.5" or empty.
   */
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}

/** A duration setting: a number [value] in a [unit]. */
class ConnectionConfigDurationProperty(name: String, private val defaultValue: Duration, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<DurationEntry>(name, Property(defaultValue.toLong(defaultUnit).toString())) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  /**
   * Compares durations, not text, so "1" in SECONDS matches a 1000 ms default.
   */
  override val isDefault: Boolean get() = entry().toKotlinDurationOrNull() == defaultValue

  override fun reset() {
    unit.set(defaultUnit)
    value.set(defaultValue.toLong(defaultUnit).toString())
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (DurationEntry) -> Unit) {
    // A change to either part reports the whole entry, using the other part's current value.
    value.change.advise(lifetime) { handler(entry()) }
    unit.change.advise(lifetime) { handler(entry()) }
  }

  private fun entry() = DurationEntry(value.value, unit.value)
}
