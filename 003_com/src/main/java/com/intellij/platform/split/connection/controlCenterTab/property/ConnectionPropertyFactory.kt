package com.intellij.platform.split.connection.controlCenterTab.property

import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSetting
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration
import kotlin.time.DurationUnit

object ConnectionPropertyFactory {
  /** A property for [setting], starting from its current value; [onChange] gets every edit. */
  fun createDurationProperty(
    lifetime: Lifetime,
    setting: ConnectionSetting<Duration>,
    unit: DurationUnit = DurationUnit.MILLISECONDS,
    onChange: (DurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(setting.name, setting.defaultValue, unit).also {
      // Set before subscribing, so onChange is not called for this start value. toLong truncates:
      // 1500 µs shows as 1 ms.
      it.value.set(setting.get().toLong(unit).toString())
      it.subscribeOnChange(lifetime, onChange)
    }

  /** A property named [name] that starts at zero; [onChange] gets every edit. */
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String,
    unit: DurationUnit = DurationUnit.MILLISECONDS,
    onChange: (DurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, Duration.ZERO, unit).also { it.subscribeOnChange(lifetime, onChange) }
}
